/*
 * Shows the locally installed theme modules of one type in a two-column grid. A tap opens a detail
 * screen, and in edit mode entries can be selected and deleted. loadModules registers a refresh
 * broadcast and starts refreshList on a pooled thread. refreshList builds the list, moves the
 * current module near the top and hands the list plus a fresh adapter to the handler, which swaps
 * them in on the handler's thread. Selection lives in each wrapper's selected flag together with
 * selectedCount, and both are reported to the listener. Deletion runs deleteSelected, then
 * showDeleteConfirm, then applySelectedModules.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.activity.ThemeShopLocalIconDetailActivity;
import com.nd.hilauncherdev.personalize.model.ThemeInfoWrapper;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.personalize.view.ThemeShopLocalNoDataView;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.module.ClientMarkerParser;
import com.nd.hilauncherdev.theme.model.LocalTheme;
import com.nd.hilauncherdev.theme.module.ThemeLoadChecker;
import com.nd.hilauncherdev.theme.model.ThemeModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalModuleManagerView extends CommonAppView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    Context context;
    GridView gridView;

    ThemeShopLocalNoDataView noDataView;

    ThemeGridAdapter adapter;

    /**
     * Wrappers shown by the grid; the handler replaces this list on each refresh, so the click and
     * selection code always reads the latest list.
     */
    List modules = new ArrayList();
    /**
     * Modules whose panda_theme.xml is missing from storage; cleared and refilled by every
     * refreshList run.
     */
    private List uninstalledModules = new ArrayList();
    private String moduleType;
    private boolean showTitle = false;
    ThemeManageListener listener;
    /**
     * Index of the module currently in use, or -1 until a refresh finds it; used to scroll the
     * grid after a reload.
     */
    int currentPosition  = -1;
    private LayoutInflater inflater;
    /**
     * Any matching broadcast triggers a reload off the main thread; refreshList is synchronized,
     * so overlapping broadcasts run one after another.
     */
    private BroadcastReceiver refreshReceiver = new HiBroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            ThreadPools.executeCached(new Runnable() {
                @Override
                public synchronized void run() {
                    LocalModuleManagerView.this.refreshList();
                }
            });
        }
    };
    /**
     * Runs on the thread that created the view, so the adapter swap and view visibility changes
     * never happen on the pool thread that built the list.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Object[] result = (Object[]) msg.obj;
                    modules = (List) result[0];
                    adapter = (ThemeGridAdapter) result[1];
                    gridView.setAdapter(adapter);
                    gridView.setSelection(currentPosition);
                    // An empty list shows the no-data view with the alarm drawable and the
                    // no-content text; a non-empty list hides it.
                    if (modules.size() == 0){
                        noDataView.setNoData(R.drawable.hot_app_no_data_alarm, getResources().getString(R.string.no_content));
                        noDataView.setVisibility(View.VISIBLE);
                    }else {
                        noDataView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Snapshot of the selected wrappers taken by deleteSelected, so deletion works on a fixed set
     * while the dialog is open.
     */
    List selectedModules = new ArrayList();
    private boolean editMode = false;

    /**
     * Number of wrappers whose selected flag is set; kept in step by toggleSelection, selectAll,
     * setEditMode and deletion.
     */
    int selectedCount = 0;

    /**
     * Fills the parent, inflates the grid layout and wires an adapter over the still-empty modules
     * list, so the grid is valid before the first load.
     */
    public LocalModuleManagerView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        this.context = context;
        inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.local_theme_grid_view,null));
        initViews();
    }

    private void initViews() {
        noDataView = (ThemeShopLocalNoDataView)findViewById(R.id.no_data_view);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ThemeGridAdapter(this, modules, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
    }
    /**
     * Only the first call does anything, because the firstLoad guard keeps the receiver from being
     * registered twice. It stores the type and title flag, registers for
     * "nd.panda.module.list.refresh" and starts the first reload in the background.
     */
    public void loadModules(String moduleType, boolean showTitle){
        if (firstLoad){
            firstLoad = false;
            this.moduleType = moduleType;
            this.showTitle = showTitle;
            gridView.setNumColumns(2);
            noDataView.setVisibility(View.GONE);
            context.registerReceiver(refreshReceiver, new IntentFilter("nd.panda.module.list.refresh"));
            ThreadPools.executeCached(new Runnable() {
                @Override
                public synchronized void run() {
                    LocalModuleManagerView.this.refreshList();
                }
            });
        }

    }

    /**
     * Wraps each LocalTheme for the parsed module type; a null result from the checker gives an
     * empty list instead of failing.
     */
    private List buildModelList() {
        List themeInfoList = ThemeLoadChecker.getInstance().getLocalThemes(ClientMarkerParser.parse(moduleType));
        List returnList = new ArrayList();
        if (themeInfoList != null){
            for (Iterator iterator = themeInfoList.iterator(); iterator.hasNext(); ) {
                returnList.add(new ThemeInfoWrapper((LocalTheme) iterator.next()));
            }
        }
        return returnList;
    }

    /**
     * Builds a new list and adapter and posts both as message 1, so the caller's thread never
     * touches the view. A NullPointerException while loading leaves the list empty, which then
     * shows the no-data view.
     */
    synchronized final void refreshList() {
        List list = new ArrayList();
        try {
            list.addAll(buildModelList());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        uninstalledModules.clear();
        ThemeModule themeModule = ThemeLoadChecker.getInstance().getCurrentModule(moduleType);
        for (int index = 0; index < list.size(); index++) {
            ThemeInfoWrapper info = (ThemeInfoWrapper) list.get(index);
            LocalTheme themeInfo = info.getThemeInfo();
            // Moves the current module forward. For "icons" and "weather", slot 0 is kept and the
            // current item goes to slot 1; for example, current at index 4 is removed and
            // reinserted at 1, and currentPosition becomes 1. For other types it goes to slot 0.
            if (themeModule!=null && themeInfo.getId().equals(themeModule.getThemeId())) {
				currentPosition = index;
                if("icons".equals(moduleType) || "weather".equals(moduleType)){
                    if(currentPosition>1){
                        list.remove(index);
                        list.add(1, new ThemeInfoWrapper(themeInfo));
                        currentPosition = 1;
                    }
                } else {
                    if(currentPosition>0){
                        list.remove(index);
                        list.add(0, new ThemeInfoWrapper(themeInfo));
                        currentPosition = 0;
                    }
                }
			}
            // collect modules whose theme description file is missing
            if(DeviceInfo.isStorageAvailable()){
                // Example: key "a@b" and id "my theme" give THEME_BASE_DIR +
                // "a/b/my_theme/panda_theme.xml".
                String themeInfoPath = LauncherConfig.THEME_BASE_DIR + themeInfo.getKey().replace("@", "/") + "/"
                        + themeInfo.getId().replace(" ", "_") + "/"
                        + "panda_theme.xml";
                if(!FileUtils.fileExists(themeInfoPath)){
                    // For icons and weather the entry at index 0 is never recorded as uninstalled.
                    if("icons".equals(moduleType) || "weather".equals(moduleType)){
                        if(index!=0){
                            uninstalledModules.add(themeInfo);
                        }
                    }else{
                        uninstalledModules.add(themeInfo);
                    }
                }
            }
        }
        handler.obtainMessage(1, new Object[]{list, new ThemeGridAdapter(this, list, gridView)}).sendToTarget();
    }

    /**
     * Unregistering throws if loadModules never registered the receiver; catching it lets the
     * adapter cleanup still run.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            context.unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(adapter!=null){
            adapter.clearItems();
            adapter = null;
            System.gc();
        }
    }

    /**
     * In edit mode a tap toggles selection; otherwise it starts the detail activity with the
     * module id and key. NEW_TASK is set because the context may not be an activity.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position > modules.size()) {
            return;
        }
        ThemeInfoWrapper item = (ThemeInfoWrapper) modules.get(position);
        if (item == null) {
            return;
        }
        // 直接进入预览界面
        if (editMode) {
            toggleSelection(view, item);
        } else {
            Intent intent = new Intent(context, ThemeShopLocalIconDetailActivity.class);
            intent.putExtra("moduleId", item.getThemeInfo().getId());
            intent.putExtra("moduleKey", item.getThemeInfo().getKey());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * On deselect, the select-all check runs before the decrement, so it fires only when every
     * item had been selected. For example, 3 of 3 selected, then a deselect reports select-all
     * false and a count of 2. On select, the count is incremented first, so selecting the last
     * item reports true.
     */
    private void toggleSelection(View view, ThemeInfoWrapper item) {
        ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
        if (item.selected) {
            item.selected = false;
            if (getItemCount() == selectedCount) {
                if (listener != null) {
                    listener.setSelectAll(false);
                }
            }
            selectedCount--;
            holder.selectedMask.setVisibility(View.GONE);
        } else {
            item.selected = true;
            selectedCount++;
            if (getItemCount() == selectedCount) {
                if (listener != null) {
                    listener.setSelectAll(true);
                }
            }
            holder.selectedMask.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.updateSelectedCount(selectedCount);
        }
    }

    /**
     * Outside edit mode, a long press with a listener calls listener.refresh() and then selects
     * the pressed item. It returns true in every case past the guards, so the same press does not
     * also count as a tap.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (position > modules.size()) {
            return false;
        }
        ThemeInfoWrapper item = (ThemeInfoWrapper) modules.get(position);
        if (item == null) {
            return false;
        }

        if (!editMode) {
            if(listener!=null){
                listener.refresh();
                toggleSelection(view, item);
            }
            return true;
        }
        return true;
    }

    /**
     * Deletes each snapshot module through ThemeManager and then its download record. A database
     * failure is caught per item, so the remaining items are still processed.
     */
    public void applySelectedModules() {
        for (Iterator iterator = selectedModules.iterator(); iterator.hasNext(); ) {
            ThemeInfoWrapper item = (ThemeInfoWrapper) iterator.next();
            ThemeManager.getInstance().deleteModule(context, item.getThemeInfo().getId(), moduleType);
            try {
                DownloadDatabase.getInstance(context).deleteRecord(item.getThemeInfo().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets or clears every flag; when selecting, the count ends equal to the list size. The
     * listener and the grid are refreshed afterwards.
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            selectedCount = 0;
            for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
                ((ThemeInfoWrapper) iterator.next()).selected = true;
                selectedCount++;
            }
        } else {
            for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
                ((ThemeInfoWrapper) iterator.next()).selected = false;
            }
            selectedCount = 0;
        }
        if (listener != null) {
            listener.updateSelectedCount(selectedCount);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected it only shows a toast. Otherwise it copies the selected wrappers into
     * selectedModules before asking for confirmation.
     */
    public void deleteSelected() {

        if (selectedCount == 0) {
            Toast.makeText(context, R.string.please_select_theme, Toast.LENGTH_SHORT).show();
            return;
        }
        selectedModules.clear();
        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            ThemeInfoWrapper item = (ThemeInfoWrapper) iterator.next();
            if (item.selected) {
                selectedModules.add(item);
            }
        }

        showDeleteConfirm();
    }

    /**
     * Confirming builds a LoadingDialog2 whose click callback does the deletion. Files and records
     * are removed first, then adapter removal is posted to the handler so the grid changes on its
     * own thread, and the count is reset to zero.
     */
    public void showDeleteConfirm() {

        CommonDialog dialog = CommonDialog.createFromText(context,
                context.getString(R.string.theme_delete_confirm_title),
                context.getString(R.string.theme_delete_confirm_msg),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog2 delLoadingDlg = new LoadingDialog2(context, context.getResources().getString(R.string.theme_delete_confirm_title), context.getResources().getString(R.string.theme_delete_dlg_msg),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        applySelectedModules();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                for (Iterator iterator = selectedModules.iterator(); iterator.hasNext(); ) {
                                                    ThemeInfoWrapper item = (ThemeInfoWrapper) iterator.next();
                                                    adapter.removeItem(item);
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        selectedCount = 0;
                                        if (listener != null) {
                                            listener.updateSelectedCount(selectedCount);
                                        }
                                    }
                                });

                    }
                }, null);
        dialog.show();
    }

    /**
     * Counts by walking the iterator, so it equals the size of the current modules list.
     */
    private int getItemCount() {
        int count = 0;
        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            iterator.next();
            count++;
        }
        return count;
    }

    /**
     * Leaving edit mode clears every flag and the count and redraws the grid; entering edit mode
     * keeps the current selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
                ((ThemeInfoWrapper) iterator.next()).selected = false;
            }
            adapter.notifyDataSetChanged();
            selectedCount = 0;
        }
    }

    /**
     * The listener receives the select-all state, the selected count and the refresh request made
     * by a long press.
     */
    public void setSelectionListener(ThemeManageListener listener) {
        this.listener = listener;
    }
}
