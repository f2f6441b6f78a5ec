/*
 * Embeds a three-column grid of shop themes and starts loading its first page as soon as it is
 * built. Loading runs on a cached thread pool: loadPage asks the theme shop API for a page tied to
 * the construction time. onThemesResult then hands the list and page info to the main-thread
 * handler as message 1. The handler fills the adapter or switches to the error view, and it clears
 * the loading flag that loadPage set.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.domain.PageInfo;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.imageloader.ThemeShopApi;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeShopDiyRecomment extends CommonAppView {

    private ThemeShopDiyAdapter adapter;

    Context context;
    HashMap tagCache = new HashMap();
    /**
     * Set to true at the start of each first-page load; the empty view is shown only while it is
     * true.
     */
    boolean refreshing = true;
    LayoutInflater inflater = null;
    private GridView gridView;
    CommonLoadingView loadingView;
    LinearLayout loadingLayout;
    LinearLayout tipLayout;
    LinearLayout contentLayout;
    LinearLayout emptyContainer;
    FrameLayout gridContainer;

    /**
     * Requested page; set to 1 before each load, and the result handling here does not advance it.
     */
    int page = 1;
    /**
     * Nine themes per request fill three rows of the three-column grid.
     */
    int pageSize = 9;
    int pageCount = 0;

    /**
     * Captured once in init and sent with every page request, so all pages of this view use the
     * same timestamp.
     */
    private long startTime;
    /**
     * True from the start of loadPage until the handler processes a non-null message 1.
     */
    boolean loading = false;

    View emptyView;

    public ThemeShopDiyRecomment(Context context) {
        super(context);
        this.context = context;
        // context is stored first because initViews uses the field when it builds the error view.
        init(context);
    }

    private void init(Context context) {
        startTime = System.currentTimeMillis();
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.theme_shop_diy_list, this);
        inflater = LayoutInflater.from(context);
        gridView = (GridView) findViewById(R.id.theme_shop_theme_list_grid);
        gridView.setVerticalScrollBarEnabled(false);
        // initViews must come before showLoading, which uses the layouts and emptyView that
        // initViews assigns.
        initViews();
        showLoading();
    }

    /**
     * Besides switching the views, starts the first-page request on a worker thread; the result
     * reaches the grid through onThemesResult and the handler.
     */
    public void showLoading() {
        gridContainer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.INVISIBLE);
        ThreadPools.executeCached(new Runnable() {
            public void run() {
                refreshing = true;
                page = 1;
                loadPage(page, pageSize);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.imageLoader.recycle();// 界面销毁，清空缓存
        adapter.getItems().clear();// 清空数据
        System.gc();
    }

    // 处理主题列表加载结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Object[] objects = (Object[]) msg.obj;
                    if (objects != null) {
                        List<BaseThemeInfo> themeInfos = (List<BaseThemeInfo>) objects[0];
                        if (themeInfos != null && themeInfos.size() > 0) {
                            PageInfo pageInfo = (PageInfo) objects[1];
                            showThemes(themeInfos, pageInfo);
                            contentLayout.setVisibility(View.VISIBLE);
                            gridContainer.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.INVISIBLE);
                        } else if (themeInfos != null && themeInfos.size() == 0) {
                            if (emptyContainer != null) {
                                // A new type-1 error view replaces the one from initViews, and
                                // showEmptyState makes this new view visible.
                                emptyView = ViewFactory
                                        .createErrorView(context, emptyContainer, 1);
                            }
                            if (refreshing) {
                                showEmptyState();
                            }
                            // The tip layout is hidden in the empty case too; on success
                            // showThemes hides it.
                            tipLayout.setVisibility(View.GONE);
                        }
                        loadingLayout.setVisibility(View.GONE);
                        // Cleared for any non-null payload, including one with a null list after a
                        // failed request.
                        loading = false;
                    }
                    break;

                default:
                    break;
            }
        }

    };

    //展示主题列表
    private void showThemes(List<BaseThemeInfo> themeInfos,
            PageInfo pageInfo) {
        // A default PageInfo takes the place of a missing one so updatePageCount can read
        // pageStatus.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        if (themeInfos == null)
            themeInfos = new ArrayList<BaseThemeInfo>();

        if (themeInfos.size() == 0) {
            showEmptyState();
        } else {// 存在数据
            contentLayout.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        updatePageCount(pageInfo);

        adapter.addItems(themeInfos);
        adapter.notifyDataSetChanged();
        // 加载完毕
        loadingLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        gridView.setNumColumns(3);
        adapter = new ThemeShopDiyAdapter(this, gridView);

        gridView.setAdapter(adapter);

        loadingView = (CommonLoadingView) findViewById(R.id.load_notice);
        emptyContainer = (LinearLayout) findViewById(R.id.layout_parent);
        gridContainer = (FrameLayout) findViewById(R.id.info_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
        tipLayout = (LinearLayout) findViewById(R.id.wait_layout2);
        contentLayout = (LinearLayout) findViewById(R.id.main);

        if (emptyContainer != null) {
            emptyView = ViewFactory.createErrorView(context, emptyContainer, 0);
            // The error view keeps its message text in its tag; its end action shows the spinner
            // and retries the first page.
            MaterialTextView emptyMsgTV = (MaterialTextView) emptyView.getTag();
            // 重试
            emptyMsgTV.setEndListener(new OnActionListener() {
                @Override
                public void onAction() {
                    gridContainer.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    ThreadPools.executeCached(new Runnable() {
                        public void run() {
                            refreshing = true;
                            page = 1;
                            loadPage(page, pageSize);
                        }
                    });
                }
            });
        }

        loadingLayout.setVisibility(View.GONE);
    }

    void loadPage(int page, int pageSize) {
        // Set on the worker thread before the blocking API call.
        loading = true;
        PersonalizeInfo result = ThemeShopApi.getThemesPage(context
                .getApplicationContext(), startTime, page, pageSize);

        onThemesResult(result);
    }

    final void showEmptyState() {
        gridContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the worker thread. A null result still sends message 1, with a null list and null
     * page info.
     */
    private void onThemesResult(PersonalizeInfo result) {
        ArrayList themes = null;
        PageInfo pageInfo = null;
        if (result != null) {
            // On an invalid response the empty state is posted and no message is sent, so loading
            // stays true. The next-page tip is hidden either way.
            if (!result.getParams().isValid()) {
                handler.post(new Runnable() {
                    public void run() {
                        if (refreshing) {
                            showEmptyState();
                        }
                        tipLayout.setVisibility(View.GONE);
                    }
                });
                return;
            }
            pageInfo = result.getInfo();
            themes = result.items;
        }
        // 加载完毕
        loadingLayout.setVisibility(View.GONE);
        // The handler unpacks the array as list first, page info second.
        Message msg = handler.obtainMessage(1, new Object[] { themes, pageInfo });
        msg.sendToTarget();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updatePageCount(PageInfo pageInfo) {
        // pageCount mirrors PageInfo.pageStatus of the last shown page.
        pageCount = pageInfo.pageStatus;
    }
}
