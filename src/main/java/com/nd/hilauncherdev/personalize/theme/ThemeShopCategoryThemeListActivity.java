/*
 * Shows a paged grid of shop themes for one tag, whose title and tag id arrive as intent extras.
 * onCreate reads the extras, sets up the grid and its state layouts, then starts a first-page
 * load. Loading runs on a cached thread pool: loadPage calls the theme shop API, and
 * onThemesResult packs the list and page info into message 1 for the main-thread handler. The
 * handler then fills the adapter or switches to the error view. The page number, page size and
 * refreshing flag are shared between the worker thread and the UI callbacks.
 */
package com.nd.hilauncherdev.personalize.theme;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.NewHeaderView;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.domain.PageInfo;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.imageloader.ThemeShopApi;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.db.DownloadDatabase;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeShopCategoryThemeListActivity extends BaseActivity {

    Context context;
    private ThemeShopCategoryAdapter adapter;
    HashMap tagCache = new HashMap();

    /**
     * Set to true at the start of every first-page load; the handler and onThemesResult switch to
     * the empty view only while it is true.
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
    private NewHeaderView headerView;

    // 每页显示的主题数量
    int pageSize;
    /**
     * Holds PageInfo.pageStatus from the latest shown page, copied in updatePageCount.
     */
    int pageCount = 0;

    // 每页显示3列还是2列
    private boolean threeColumns = true;
    /**
     * Next page to request; reset to 1 before a refresh and advanced in onThemesResult to the
     * server's current page plus one.
     */
    int page = 1;

    private int selectedPosition = -1;

    /**
     * Built by parseIntent; its name field carries the tag id sent to the API and its path the
     * header title.
     */
    private ThemeInfo2 categoryInfo;

    /**
     * Error view made inside emptyContainer; the handler swaps in a new one when a page comes back
     * empty, and showEmptyState shows whichever one is current.
     */
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_theme_list_activityex);
        this.context = this;
        inflater = LayoutInflater.from(context);

        gridView = (GridView) findViewById(R.id.theme_shop_theme_list_grid);
        gridView.setVerticalScrollBarEnabled(false);

        // parseIntent always returns an object, even for a null intent, so categoryInfo is not
        // null here.
        categoryInfo = parseIntent(getIntent());

        headerView = (NewHeaderView) findViewById(R.id.headerView);

        if (categoryInfo != null
                && !StringUtils.isEmpty(categoryInfo.path)) {
            headerView.setTitle(categoryInfo.path);
        }

        headerView.setGoBackListener(new HeaderBackListener() {
            @Override
            public void onBack() {
                finish();
            }

        });

        // initViews must run before loadCategory: it assigns the layouts that loadCategory hides
        // and shows, and it sets pageSize, which would otherwise still be 0 when the first page is
        // requested.
        initViews();
        loadCategory(categoryInfo);

        ActivityStack.getInstance().register(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default transition; the
        // header back button also goes through here.
        overridePendingTransition(R.anim.activity_anim_out, R.anim.activity_finish_anim_in);
    }

    /**
     * Maps the extras written by ThemeShopForCategoryView.createIntent: the title goes to path and
     * the local key, which is the tag id as a string, goes to name. The rid extra defaults to 0
     * when absent. An exception while reading keeps the fields already set and still returns the
     * object.
     */
    private ThemeInfo2 parseIntent(Intent intent) {
        ThemeInfo2 themeInfo = new ThemeInfo2();
        if (intent != null) {
            try {
                themeInfo.path = intent.getStringExtra("paraObjTitle");
                themeInfo.type = intent.getIntExtra("paraObjRid", 0);
                themeInfo.name = intent.getStringExtra("paraObjLocalKey");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeInfo;
    }

    /**
     * Shows the grid frame with the content INVISIBLE, so it keeps its space while loading, then
     * requests page 1 off the main thread; the result comes back through onThemesResult and the
     * handler.
     */
    public void loadCategory(ThemeInfo2 themeInfo) {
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

    // 处理主题列表加载结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 1 always carries the array {theme list, PageInfo} built in onThemesResult.
            // The list is null when the API returned null, and then only the loading and tip
            // layouts are hidden.
            switch (msg.what) {
                case 1:
                    Object[] objects = (Object[]) msg.obj;
                    if (objects != null) {
                        List<BaseThemeInfo> themeInfos = (List<BaseThemeInfo>) objects[0];
                        if (themeInfos != null && themeInfos.size() > 0) {
                            PageInfo pageInfo = (PageInfo) objects[1];
                            // The visibility calls after showThemes repeat its own and also hide
                            // the loading indicator.
                            showThemes(themeInfos, pageInfo);
                            contentLayout.setVisibility(View.VISIBLE);
                            gridContainer.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.INVISIBLE);
                        } else if (themeInfos != null && themeInfos.size() == 0) {
                            if (emptyContainer != null) {
                                // A new error view of type 1 replaces the one made in initViews,
                                // and showEmptyState makes this new view visible.
                                emptyView = ViewFactory
                                        .createErrorView(context, emptyContainer, 1);
                            }
                            if (refreshing) {
                                showEmptyState();
                            }
                        }
                        // Hidden for every non-null payload, including one with a null list after
                        // a failed request.
                        loadingLayout.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.imageLoader.recycle();// 界面销毁，清空缓存
        adapter.getItems().clear();// 清空数据
    }

    //展示主题列表
    private void showThemes(List<BaseThemeInfo> themeInfos,
            PageInfo pageInfo) {
        // A missing PageInfo becomes a default one so updatePageCount can read pageStatus without
        // a null check.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        if (themeInfos == null)
            themeInfos = new ArrayList<BaseThemeInfo>();

        // On the handler path the list is never empty, so the empty branch serves other callers.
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
        // Both layouts ask for five rows per page: 15 themes / 3 columns = 5 rows, 10 themes / 2
        // columns = 5 rows.
        if (threeColumns) {
            gridView.setNumColumns(3);
            pageSize = 15;
        } else {
            gridView.setNumColumns(2);
            pageSize = 10;
        }

        adapter = new ThemeShopCategoryAdapter(this, gridView);

        gridView.setAdapter(adapter);

        loadingView = (CommonLoadingView) findViewById(R.id.load_notice);
        emptyContainer = (LinearLayout) findViewById(R.id.layout_parent);
        gridContainer = (FrameLayout) findViewById(R.id.info_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.wait_layout);
        tipLayout = (LinearLayout) findViewById(R.id.wait_layout2);
        contentLayout = (LinearLayout) findViewById(R.id.main);

        if (emptyContainer != null) {
            emptyView = ViewFactory.createErrorView(context, emptyContainer, 0);
            // The error view keeps its message text view in its tag; tapping its end action shows
            // the spinner and re-runs the first-page load.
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
        // Runs on the worker thread and blocks until the API answers; the tag id is the string
        // taken from the intent's local-key extra.
        String tagId = categoryInfo.name;
        PersonalizeInfo result = ThemeShopApi.getThemesByTagIds(context
                .getApplicationContext(), tagId, 2,
                page, pageSize);
        onThemesResult(result);
    }

    /**
     * Changes views, so callers run it on the main thread through the handler or a posted
     * Runnable.
     */
    final void showEmptyState() {
        gridContainer.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the worker thread. A null result still sends message 1, with a null list and null
     * page info, and the handler then shows nothing new.
     */
    private void onThemesResult(PersonalizeInfo result) {
        ArrayList themes = null;
        PageInfo pageInfo = null;
        if (result != null) {
            // An invalid response posts the empty state only while refreshing and sends no message
            // 1, so the grid keeps its current items. The next-page tip is hidden either way.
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
            // For example, a response with currentPageNum 1 sets page to 2 for the next request.
            page = pageInfo.currentPageNum + 1;
            themes = result.items;
            // Theme ids are recorded in DownloadDatabase only in the two-column layout.
            if (!threeColumns) {
                reportThemes(themes);
            }
        }
        // 加载完毕
        loadingLayout.setVisibility(View.GONE);
        // The list and page info travel as one Object array, list first, so the handler can unpack
        // them on the main thread in that order.
        Message msg = handler.obtainMessage(1, new Object[] { themes, pageInfo });
        msg.sendToTarget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current items each time the screen returns to the foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updatePageCount(PageInfo pageInfo) {
        pageCount = pageInfo.pageStatus;
    }

    /**
     * Adds each theme id to the DownloadDatabase singleton in list order; a null list does
     * nothing.
     */
    private void reportThemes(ArrayList themes) {
        if (themes != null) {
            for (int i = 0; i < themes.size(); i++) {
                BaseThemeInfo themeInfo = (BaseThemeInfo) themes.get(i);
                DownloadDatabase.getInstance(context).addTheme(themeInfo.getThemeId());
            }
        }
    }
}
