/*
 * Shows a list of wallpapers, grouped by date, that it fetches from a server in pages. A call to
 * loadWithParams, or a tap on the footer's retry control, starts a background thread that runs
 * loadData. loadData asks ThemeServerApi for a page and posts each view change back through a
 * Handler that was created with the view. Results pass through appendItems, which feeds each date
 * group to addItemToAdapter and so to the WallpaperListAdapter behind the list's header wrapper.
 * The flags contentLoaded, loading, hasMore and exhausted are written from both the worker thread
 * and the Handler's thread, and initViews must run before any load because loading uses the views
 * it finds.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.hilauncherdev.framework.view.MaterialTextView;
import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.theme.ThemeServerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallPaperListView extends CommonAppView {
    CommonLoadingView loadingView;
    LinearLayout progressLayout;
    private LinearLayout footerContainer;
    private LinearLayout errorLayout;
    View footerView;

    Context context;

    private ListView listView;
    private ListViewHeadBand headBand;

    /**
     * Collects every group handed to appendItems, and isListEmpty reads it; nothing shown ever
     * clears it.
     */
    private List loadedItems = new ArrayList();
    private HashMap params = new HashMap();

    /**
     * Starts true. loadWithParams sets it false, and it turns true again once items are shown, or
     * once a failed response is met while allowFallback holds; isContentLoaded returns it.
     */
    boolean contentLoaded = true;

    long requestTime;

    //--------------------- 有更多数据可用 ------------------------//
    private boolean hasMore = false;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so the
     * runnables that loadData posts run there; building the view on the UI thread is what lets
     * them touch views.
     */
    private Handler handler = new Handler();

    private final long oneDayMillis = 24* 3600 * 1000l;

    /**
     * Captured once in init and sent with every page request, together with durationDays and
     * pageIndex.
     */
    private long startTime;

    private final long startTimestamp = 1433088300000L;
    private boolean firstLoad = true;
    private int durationDays = 7;
    /**
     * Decides whether an empty page is answered by the fixed-range query or by marking the list
     * exhausted, and whether a failed page shows the retry footer or only hides the progress bar.
     */
    boolean allowFallback = true;

    int pageIndex = 1;

    /**
     * Once true, every later loadData call skips the whole request.
     */
    private boolean exhausted = false;
    
    /**
     * Set at the start of loadData and cleared only in appendItems, so a failed or empty load
     * leaves it true.
     */
    boolean loading = false;

    public WallPaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallPaperListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.startTime = System.currentTimeMillis();
        this.context = context;
        setContentLayout(R.layout.wallpaper_list_view);
        LayoutInflater.from(this.context);

        initViews();
    }

    boolean inScreen = false;

    public void setInScreen(boolean inScreen) {
        this.inScreen = inScreen;
    }

    /**
     * 保存参数并在后台线程加载数据
     *
     * @param params
     */
    public void loadWithParams(HashMap params) {
        // Marks content as not ready before the thread starts, so isContentLoaded reports false
        // until a result is shown.
        contentLoaded = false;
        this.params = params;
        loadingView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
        requestTime = System.currentTimeMillis();

        // The request runs off the UI thread, and loadData posts its own view updates back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadData(requestTime);
            }
        }).start();
    }

    /**
     * A null result stops after showing the progress bar. A failed result ends in the retry footer
     * or a hidden progress bar. Non-empty items are appended. Empty or null items lead to either
     * the fixed-range query or exhaustion.
     */
    final void loadData(long requestTime) {
        loading = true;
        if(!exhausted){
            final PersonalizeInfo result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                }
            });
            result = ThemeServerApi.getWallpaperPage(context, startTime, durationDays, pageIndex);
            if (result != null) {
                // Records the server's flag; nothing shown reads it.
                hasMore = result.flag;
                if (result.getParams().isFailed()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (allowFallback) {
                                contentLoaded = true;
                                loadingView.setVisibility(View.GONE);
                                setFooterVisible(true);
                            } else {
                                progressLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Hides the progress bar whenever the list is non-null, even if it is empty.
                    if(result.items != null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressLayout.setVisibility(View.GONE);
                            }
                        });
                    }
					// 加载成功,返回结果不为空
                    if (result.items != null && result.items.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                contentLoaded = true;
                                loadingView.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.GONE);
                                setFooterVisible(false);
                                appendItems(result.items);
                            }
                        });
                    } else {
                        final PersonalizeInfo fallback;
                        if (allowFallback) {
                            // The fallback request uses fixed date bounds instead of startTime and
                            // pageIndex.
                            fallback = ThemeServerApi.getWallpapersByDate(context, "1435064789172", "1435755989172");
                            // Assigns the field, not the parameter of the same name.
                            this.requestTime = 1435064789172L;
                            if (fallback.items != null && fallback.items.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentLoaded = true;
                                        loadingView.setVisibility(View.GONE);
                                        progressLayout.setVisibility(View.GONE);
                                        setFooterVisible(false);
                                        appendItems(fallback.items);
                                    }
                                });
                            } else {
                                // The fallback also came back empty, so the retry footer is shown,
                                // but contentLoaded stays false.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.setVisibility(View.GONE);
                                        setFooterVisible(true);
                                    }
                                });
                            }
                        } else {
                            exhausted = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run on the Handler's thread, because it changes the adapter and views; a null list is
     * treated as empty.
     */
    private void appendItems(ArrayList items) {
        if (items == null) {
            items = new ArrayList();
        }
        loadedItems.addAll(items);
        // The list has a header, so getAdapter returns a HeaderViewListAdapter, and the adapter
        // set in initViews is recovered from inside it.
        WallpaperListAdapter wrappedAdapter = (WallpaperListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        WallPaperItem itemPerApp;
        for (Object item : items) {
            itemPerApp = (WallPaperItem) item;
            // Each group is copied into a new WallPaperItem that has the same date and item list
            // before it reaches the adapter.
            addItemToAdapter(wrappedAdapter, itemPerApp.getItems(), itemPerApp.getDate());
        }
        // Sets the 500 ms layout animation again for the first batch only, so later pages appear
        // without it.
        if (this.firstLoad) {
            this.listView.setLayoutAnimation(PersonalizeOnlineMainActivity.createLayoutAnimation(500, 0f));
            this.firstLoad = false;
        }
        loading = false;
        // Notifies once after the whole batch, so the list redraws a single time.
        wrappedAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }


    @Override
    public boolean isContentLoaded() {
        return contentLoaded;
    }

    /**
     * 列表中还没有壁纸
     */
    public boolean isListEmpty() {
        return loadedItems.isEmpty();
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.wallpaper_list);
        listView.setDividerHeight(2);
        listView.setVerticalFadingEdgeEnabled(false);
        headBand = new ListViewHeadBand(listView.getContext());
        // The header is not selectable, and it is added before setAdapter, which gives the adapter
        // its header wrapper.
        listView.addHeaderView(headBand, null, false);

        loadingView = (CommonLoadingView) findViewById(R.id.loading);
        progressLayout = (LinearLayout)findViewById(R.id.loading_progress_view);
        progressLayout.setVisibility(View.VISIBLE);

        footerContainer = (LinearLayout) findViewById(R.id.footer_load_view);
        errorLayout = (LinearLayout) findViewById(R.id.flash_net_error);

        if (footerContainer != null) {
            // footerView exists only if the layout has footer_load_view; setFooterVisible,
            // loadWithParams and the retry handler all use it.
            footerView = ViewFactory.createErrorView(context, footerContainer, 0);
            ((MaterialTextView) footerView.getTag())
                    .setEndListener(new OnActionListener() {
                        @Override
                        public void onAction() {
			// Retry repeats the start of loadWithParams but leaves params and contentLoaded
			// unchanged.
			requestTime = System.currentTimeMillis();
                        loadingView.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.GONE);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadData(requestTime);
                            }
                        }).start();

                        }
                    });
        }

        loadingView.setVisibility(View.VISIBLE);

        WallpaperListAdapter adapter = new WallpaperListAdapter(this, listView);
        listView.setAdapter(adapter);

        listView.setLayoutAnimation(PersonalizeOnlineMainActivity.createLayoutAnimation(500, 0f));
    }
    
    /**
     * Locks on this view while it wraps a date and its item list in a new WallPaperItem for the
     * adapter.
     */
    public synchronized void addItemToAdapter(WallpaperListAdapter adapter, ArrayList item, long date) {
        WallPaperItem customItem = new WallPaperItem();
        customItem.setDate(date);
        customItem.setItems(item);
        adapter.addItem(customItem);
    }

    /**
     * Shows the retry footer or errorLayout, never both: true shows footerView and hides
     * errorLayout, and false, used after a successful append, does the reverse.
     */
    final void setFooterVisible(boolean visible) {
        if (visible) {
            this.footerView.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
        } else {
            this.footerView.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates top_ads_image into itself and serves as the list's only header row.
     */
    class ListViewHeadBand extends LinearLayout {
        public ListViewHeadBand(Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.top_ads_image, this);
        }
    }

}
