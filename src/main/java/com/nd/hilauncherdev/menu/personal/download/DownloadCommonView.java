/*
 * Download task list shown inside a DownloadManagerActivity. Data arrives through setData or
 * setItems and is handed to a DownloadListAdapter built with this view. Removal from a row's swipe
 * menu or from the long-press dialog goes to the activity's removeTask. In edit mode swiping is
 * off and items carry a selected flag; updateSelectionState counts the selected items and reports
 * the count and whether all are selected to the activity. dismissView either finishes the
 * activity, if a finish was requested earlier, or hides this view, drops the list and returns the
 * activity to its main list.
 */
package com.nd.hilauncherdev.menu.personal.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.view.SwipeMenu;
import com.nd.hilauncherdev.webconnect.downloadmanage.view.OnMenuItemClickListener;
import com.nd.hilauncherdev.webconnect.downloadmanage.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadCommonView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Raw list of BaseDownloadInfo given to the adapter; set to null after dismissView hides the
     * view.
     */
    ArrayList items;
    boolean editMode = false;

    private SwipeMenuListView listView;
    private DownloadListAdapter adapter;
    private View emptyView;

    private DownloadTab category = null;
    /**
     * Null when the view's context is not a DownloadManagerActivity; swipe removal and dismissView
     * check for that.
     */
    DownloadManagerActivity activity;

    /**
     * Set by requestFinish and acted on only by dismissView(true).
     */
    private boolean finishRequested = false;


    public DownloadCommonView(Context context) {
        this(context, null);
    }

    public DownloadCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof DownloadManagerActivity) {
            activity = (DownloadManagerActivity) context;
        }
        initView();
    }

    void dismissView(boolean afterFinish) {
        // Example: after requestFinish(), dismissView(true) finishes the activity, while
        // dismissView(false) still just hides this view.
        if (afterFinish && finishRequested && activity != null) {
            activity.finish();
        } else {
            setVisibility(View.GONE);
            if (items != null) {
                items.clear();
                items = null;
                // The adapter is emptied and notified so the hidden list keeps no stale rows.
                adapter.setItems(null);
                adapter.notifyDataSetChanged();
            }
            // Returns to the main list only if a category was ever set.
            if (category != null && activity != null) {
                activity.showMainList();
            }
        }
    }

    DownloadTab getCategory() {
        return category;
    }

    void requestFinish() {
        finishRequested = true;
    }

    void refresh() {
        if (items != null && items.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    void setItems(ArrayList apps, boolean requestLayout) {
        setData(category, apps, requestLayout);
    }


    void setData(DownloadTab category, ArrayList apps, boolean requestLayout) {
        // A null category keeps the previous one, which lets setItems replace only the list.
        if (category != null)
            this.category = category;
        this.items = apps;
        // A null or empty list clears the adapter's items and shows the empty view.
        if (items != null && items.size() > 0) {
            setEmptyVisible(false);
            adapter.setItems(items);
            // requestLayout selects notifyDataSetInvalidated, so the list treats its data as
            // invalid; otherwise notifyDataSetChanged refreshes the rows in place.
            if (requestLayout) {
                adapter.notifyDataSetInvalidated();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            setEmptyVisible(true);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }


    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Opaque light grey background behind the list.
        setBackgroundColor(0xffeeeeee);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflates the list layout and attaches it to this view as its parent.
        mInflater.inflate(R.layout.view_download_list, this, true);

        emptyView = findViewById(R.id.empty_layout);
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        setupListView(listView);

        adapter = new DownloadListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void setupListView(SwipeMenuListView listView) {
        //通过反射设置过度滚动模式
        try {
            // Looked up by reflection; if the method is missing or the call fails, the exception
            // is printed and setup continues.
            listView.getClass().getMethod("setOverScrollMode", int.class)
                    .invoke(listView, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Positions outside the current list return false and remove nothing.
                if (items != null && position < items.size()) {
                    removeDownload((BaseDownloadInfo) items.get(position));
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press is always consumed, even when no dialog is created.
        Dialog dialog = createItemDialog(view, position);
        if (dialog != null) {
            dialog.show();
        }
        return true;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void enterEditMode() {
        if (!editMode) {
            editMode = true;
            // Swiping is turned off in edit mode, so a row drag does not open the swipe menu while
            // rows are being selected.
            listView.setSwipeEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }


    void exitEditMode() {
        if (editMode) {
            editMode = false;
            adapter.notifyDataSetChanged();
            listView.setSwipeEnabled(true);
            // Leaving edit mode clears every selected flag.
            deselectAll();
        }
    }

    public void deselectAll() {
        if (items != null && items.size() > 0) {
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                ((BaseDownloadInfo) iter.next()).selected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void selectAll() {
        if (items != null && items.size() > 0) {
            for (Iterator iter = items.iterator(); iter.hasNext(); )
                ((BaseDownloadInfo) iter.next()).selected = true;
            adapter.notifyDataSetChanged();
        }
    }

    public Dialog createItemDialog(View view, final int position) {
        final BaseDownloadInfo info = (BaseDownloadInfo) items.get(position);
        return new AlertDialog.Builder(mContext).setItems(R.array.uservoice_dropdown_mian_items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only option 0 removes the task; other options just close the dialog.
                switch (which) {
                    case 0:
                        activity.removeTask(info);
                        break;
                }
            }
        }).create();
    }

    private void setEmptyVisible(boolean visitable) {
        if (visitable) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void updateSelectionState() {
        if (items != null && items.size() > 0) {
            int selected_size = 0;
            // Example: with 3 items and 3 selected, the activity gets setExpanded(true) and
            // updateCount(3); with 2 selected it gets false and 2. An empty or null list reports
            // nothing.
            for (BaseDownloadInfo di : (ArrayList<BaseDownloadInfo>) items) {
                if (di.selected)
                    selected_size++;
            }
            if (items.size() == selected_size) {
                activity.setExpanded(true);
            } else {
                activity.setExpanded(false);
            }
            activity.updateCount(selected_size);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap toggles the row's checkbox; outside edit mode a tap does nothing
        // here.
        if (editMode) {
            View checkboxView = view.findViewById(R.id.download_file_item_select_cb);
            if (checkboxView != null) {
                CheckBox checkbox = (CheckBox) checkboxView;
                checkbox.setChecked(!checkbox.isChecked());
            }
        }
    }


    private void removeDownload(BaseDownloadInfo info) {
        // Without a host activity the removal request is dropped.
        if (activity != null) {
            activity.removeTask(info);
        }
    }
}
