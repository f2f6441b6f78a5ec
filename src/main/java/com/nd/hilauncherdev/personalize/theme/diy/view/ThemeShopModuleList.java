/*
 * Base view for a paged grid of online theme entries. It inflates module_list, connects a
 * two-column GridView to a ModuleAdapter, registers two broadcast receivers, and switches the
 * loading, progress, retry and empty views. Subclasses override onRefresh to fetch a page and
 * getItemView to bind cells. A fetched result goes through handleResult, which marks downloaded
 * entries and posts a message to the handler; onItemsLoaded then sets visibility, the total and
 * the adapter data. ModuleAdapter shares isFirstPage, totalCount and loadedIds with this class,
 * and it calls onRefresh when a scroll reaches the end.
 */
package com.nd.hilauncherdev.personalize.theme.diy.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.personalize.domain.PageInfo;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.model.OnlineThemeInfo;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeShopModuleList extends RelativeLayout {


    protected GridView gridView;
    protected ModuleAdapter adapter;

    protected CommonLoadingView loadingView;

    protected LinearLayout progressLayout;
    protected LinearLayout errorLayout;
    protected LinearLayout emptyLayout;

    protected View retryView;

    protected Context context;

    LayoutInflater inflater = null;

    /**
     * Total record count from the last PageInfo. ModuleAdapter compares it with the last visible
     * index to decide whether more pages exist.
     */
    int totalCount = 0;

    /**
     * Decides on a failed fetch whether to show the full retry view (first page) or only hide the
     * bottom progress row.
     */
    protected boolean isFirstPage = true;
    /**
     * Set to the server's currentPageNum plus one after each successful result.
     */
    protected int nextPage = 1;
    protected int pageSize = 10;

    /**
     * Ids seen so far, with the stringified themeId as both key and value. ModuleAdapter's
     * duplicate filter fills it, and nothing here clears it, so a refresh does not re-add entries
     * already shown.
     */
    HashMap loadedIds = new HashMap();


    private DownloadStateReceiver downloadReceiver;
    private DownloadLogDeleteReceiver deleteReceiver;


    public ThemeShopModuleList(Context context) {
        super(context);

        this.context = context;
        // The layout is inflated into this view first, because initViews looks up its children.
        LayoutInflater.from(context).inflate(R.layout.module_list, this);

        inflater = LayoutInflater.from(context);

        initViews();
    }

    /**
     * Each receiver is created once and reused. Registration errors are printed rather than
     * thrown.
     */
    private void registerReceivers() {
        try {
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadStateReceiver(this);
            }

            // The action strings have to match the ones the sender broadcasts.
            IntentFilter downloadFilter = new IntentFilter("com.bd.android.mobolauncher_APK_DOWNLOAD_STATE");
            context.registerReceiver(downloadReceiver, downloadFilter);

            if (deleteReceiver == null) {
                deleteReceiver = new DownloadLogDeleteReceiver(this);
            }

            IntentFilter deleteFilter = new IntentFilter("com.baidu.mobolauncher.request.theme.delete.downlog");
            context.registerReceiver(deleteReceiver, deleteFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same context as registration. If the first unregister throws, the exception is
     * printed and the second one is skipped.
     */
    private void unregisterReceivers() {
        try {
            if (downloadReceiver != null) {
                context.unregisterReceiver(downloadReceiver);
            }

            if (deleteReceiver != null) {
                context.unregisterReceiver(deleteReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receivers, frees the icon cache, and empties the adapter's list without
     * notifying the grid.
     */
    void release() {
        unregisterReceivers();

        adapter.iconCache.recycle();
        adapter.getItems().clear();
        System.gc();
    }


    protected void handleResult(PersonalizeInfo result) {
        PageInfo info = null;

        ArrayList items = null;

        // A null result skips the failure branch and sends null items and null info, which
        // onItemsLoaded turns into an empty page.
        if (result != null) {
            if (!result.getParams().isSuccess()) {
                // handleResult can run on a worker thread, so the view changes are posted to the
                // handler.
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        if (isFirstPage) {
                            loadingView.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                            showRetryView(true);
                        } else {

                            progressLayout.setVisibility(View.GONE);
                        }
                    }

                });
                return;
            }
            info = result.getInfo();

            // Example: a response with currentPageNum 2 makes the next request ask for page 3.
            nextPage = info.currentPageNum + 1;
            items = result.items;

            // Runs on the calling thread before the hand-off, so a worker caller does the database
            // lookups itself.
            markInstalled(items);
        }
        // The array carries the items and the page info in that order, and the handler unpacks
        // them by index.
        handler.obtainMessage(1, new Object[]{items, info}).sendToTarget();
    }


    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs this
     * view, and handleMessage touches views on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    loadingView.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);


                    Object[] arr = (Object[]) msg.obj;
                    if (arr != null) {
                        List items = (List) arr[0];
                        PageInfo info = (PageInfo) arr[1];
                        onItemsLoaded(items, info);
                    }


                    break;
            }
        }
    };


    /**
     * An entry that DownloadDatabase reports as downloaded gets downloadState 3. A missing
     * previewUrl gets the fixed value "icons".
     */
    protected void markInstalled(ArrayList items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                DownloadDatabase db = DownloadDatabase.getInstance(context);
                if (db.findDownloaded(
                        String.valueOf(((OnlineThemeInfo) items.get(i)).themeId)) != null) {
                    ((OnlineThemeInfo) items.get(i)).downloadState = 3;
                }
                if (((OnlineThemeInfo) items.get(i)).previewUrl == null) {
                    ((OnlineThemeInfo) items.get(i)).previewUrl = "icons";
                }

            }
        }
    }


    /**
     * Child views are looked up before the adapter and receivers are set up, and the loading views
     * are made visible before the first fetch.
     */
    void initViews() {
        gridView = (GridView) findViewById(R.id.module_list);
        gridView.setNumColumns(2);

        loadingView = (CommonLoadingView) findViewById(R.id.loading_view);
        progressLayout = (LinearLayout) findViewById(R.id.loading);
        progressLayout.setVisibility(View.VISIBLE);

        errorLayout = (LinearLayout) findViewById(R.id.error);
        emptyLayout = (LinearLayout) findViewById(R.id.empty);

        if (errorLayout != null) {
            // The retry action shows the loading view, hides the retry view and calls onRefresh
            // again.
            retryView = ViewFactory.createErrorView(context, errorLayout, 0);
            ((MaterialTextView) retryView.getTag())
                    .setEndListener(new OnActionListener() {
                        @Override
                        public void onAction() {

                            loadingView.setVisibility(View.VISIBLE);
                            retryView.setVisibility(View.GONE);
                            onRefresh();
                        }
                    });
        }

        loadingView.setVisibility(View.VISIBLE);

        adapter = new ModuleAdapter(this, gridView);
        gridView.setAdapter(adapter);

        registerReceivers();
    }


    void showRetryView(boolean show) {
        if (show) {
            retryView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            retryView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A response with no items and currentPageNum 0 shows the retry view. Any other response hides
     * the retry view and shows the empty layout. Null arguments are replaced with an empty
     * PageInfo and an empty list.
     */
    void onItemsLoaded(List items, PageInfo info) {
        if (info == null) {
            info = new PageInfo();
        }
        if (items == null) {
            items = new ArrayList();
        }

        if (items.size() == 0 && info.currentPageNum == 0) {
            loadingView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);

            retryView.setVisibility(View.VISIBLE);
            showRetryView(true);
        } else {
            loadingView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            showRetryView(false);
        }

        setTotal(info);

        // Items pass through the adapter's duplicate filter before the notify redraws the grid.
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty hook where subclasses start loading. refresh, the retry action and the adapter's
     * scroll listener all reach it.
     */
    public void onRefresh() {

    }

    public void refresh() {

        // Makes the next failure count as a first-page failure, so the full retry view appears.
        isFirstPage = true;
        onRefresh();
    }


    void setTotal(PageInfo info) {
        totalCount = info.totalRecordNums;
    }

    /**
     * Subclasses return the bound cell. This base returns null.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
