/*
 * A RelativeLayout search tab that shows local search results in one of two lists: a short list of
 * keyword matches, and a full expandable list grouped by result type. Each text change from the
 * search box builds a SearchService on first use, from the desktop apps read out of the launcher
 * content provider, then starts a SearchTask2 for the trimmed keyword. The "more" button instead
 * starts a SearchTask and switches to the full list. setTxtSearchInput and setActivity have to be
 * called before init, because init enables the input field and hands the activity to both
 * adapters. Taps in either list go through onListItemClicked, which opens the item and records an
 * analytics event.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.commonview.CommonLoadingView;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.BaseLauncherApplication;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.search.SearchActivity.SearchTab;
import com.nd.hilauncherdev.launcher.search.adapter.GuessingWordListAdapter;
import com.nd.hilauncherdev.launcher.search.adapter.SearchResultExpandableListAdapter;
import com.nd.hilauncherdev.launcher.search.model.ResultGroup;
import com.nd.hilauncherdev.launcher.search.model.ResultItem;
import com.nd.hilauncherdev.launcher.search.service.SearchService;
import com.nd.hilauncherdev.launcher.search.utils.MediaUtil;
import com.nd.hilauncherdev.launcher.search.utils.SnFactory;
import com.nd.hilauncherdev.theme.loader.ThemeIconLoader;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地&远程 搜索界面
 *
 */
public class SearchLocalAndRemoteView extends RelativeLayout implements SearchTab {

    /**
     * Set by setActivity and passed to both adapters when init creates them, so it must be set
     * before init runs.
     */
    private Activity mActivity;

    /**
     * The constructor's context, used for system services, starting intents, media playback and
     * analytics.
     */
    Context mContext;

    /**
     * Search box supplied by setTxtSearchInput; its window token is used to hide the keyboard, and
     * the "more" button reads its text.
     */
    EditText txtSearchInput;

    /* 关键字与app匹配情况列表控件 */
    ListView guessingWordView;

    /* 猜测词列表adapter */
    GuessingWordListAdapter guessingWordListAdapter;

    /**
     * Read by setCurrentlyShowView, which appends its items to the keyword list when that list
     * holds no suggestion item.
     */
    ResultGroup guessingCache;

    /* 本地所有信息展示列表控件 */
    SearchResultExpandableListView allLocalListView;

    /**
     * Adapter of the full expandable list; it is created once, in init.
     */
    SearchResultExpandableListAdapter listAdapter;

    /**
     * Created on the first onTextChanged from buildAppDataList and then reused, so in this class
     * the app list is read only once.
     */
    SearchService mSearchService;

    ResultGroup appCache;

    ResultGroup contactsCache;

    /**
     * Key given to SnFactory.allotSn, so that each search task started here gets its own serial
     * number under this id.
     */
    private static final String TASK_ID = "com.nd.hilauncherdev.search.view.SerachLocalViewo";

    /* 加载进度显示控件 */
    private CommonLoadingView mLoadingDataView;

    /**
     * Guards init so that views, adapters and listeners are wired up only once, however often init
     * is called.
     */
    private boolean mInitialized = false;

    /**
     * IS_LOADING and CLEAR_VIEW share the value 1, so handleLoadingViewVisible(IS_LOADING) takes
     * the CLEAR_VIEW branch.
     */
    public final int IS_LOADING = 1;

    public final int CLEAR_VIEW = 1;

    public final int NULL_NET_ERROR = 2;

    /**
     * 本地所有信息列表页
     */
    public final int ALL_LOCAL_VIEW = 5;

    /**
     * 关键词匹配展示
     */
    public final int GUESSING_WORD_VIEW = 6;

    /**
     * Used when the view is inflated from XML; child views are looked up later in init rather than
     * here.
     */
    public SearchLocalAndRemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void init(String keyword) {
        // Later calls skip all of this, so a new keyword passed to init is ignored once the view
        // is set up.
        if (!mInitialized) {
            mLoadingDataView = (CommonLoadingView) findViewById(R.id.adesk_loading_view);

            allLocalListView = (SearchResultExpandableListView) findViewById(R.id.ued_search_local_all_list_view);
            // Rows fade in from alpha 0 and slide down from one row height above, over 100 ms.
            allLocalListView.setLayoutAnimation(getAnimationController(100, 0));
            allLocalListView.getListView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the list hides the soft keyboard; returning false lets scrolling
                    // and clicks carry on as usual.
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearchInput.getWindowToken(), 0);
                    return false;
                }
            });

            // The adapter receives mSearchService and mActivity as they are at this moment.
            listAdapter = new SearchResultExpandableListAdapter(mContext, mSearchService, mActivity);
            allLocalListView.setAdapter(listAdapter);

            allLocalListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                        long id) {
                    // Each child row carries a ViewHolder tag whose tag field holds the ResultItem
                    // drawn in that row.
                    ResultItem resultItem = ((SearchResultExpandableListAdapter.ViewHolder) v.getTag()).tag;
                    return onListItemClicked(v, resultItem);
                }
            });
            allLocalListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    ExpandableListAdapter listAdapter = parent.getExpandableListAdapter();
                    // Flips the group's isCollapse flag and swaps the arrow icon to match;
                    // returning false keeps the list's default expand and collapse.
                    ResultGroup group = (ResultGroup) listAdapter.getGroup(groupPosition);
                    group.isCollapse = !group.isCollapse;
                    ImageView expandImageView = (ImageView) v.findViewById(R.id.ued_search_result_expand_image);
                    expandImageView.setImageResource(group.isCollapse ? R.drawable.ued_item_collspse_img
                            : R.drawable.ued_item_expand_img);
                    return false;
                }
            });
            mInitialized = true;

            // 初始化匹配关键词视图
            initGuessingWordView();

            // The input field is enabled only once the views and listeners above are ready.
            txtSearchInput.setEnabled(true);
        }
    }

    /**
     * 初始化匹配关键词视图
     */
    private void initGuessingWordView() {
        // Called once, from init, after the full list has been set up.
        guessingWordView = (ListView) findViewById(R.id.ued_search_guessing_word_view);
        guessingWordListAdapter = new GuessingWordListAdapter(mContext, mSearchService, mActivity);
        guessingWordListAdapter.setMoreBtnListener(new GuessingWordListAdapter.MoreBtnListener() {
            @Override
            public void onclick() {
                // Unlike onTextChanged, this keyword is not trimmed; text made only of spaces is
                // not empty and still starts a search.
                String keyword = txtSearchInput.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    // "More" runs a SearchTask with SEARCH_LOCAL_ADV and its own serial number,
                    // then switches to the full local list. Typing instead goes through
                    // SearchTask2 with SEARCH_LOCAL.
                    new SearchTask(SearchLocalAndRemoteView.this, keyword, SearchService.SEARCH_LOCAL_ADV, SnFactory.allotSn(TASK_ID)).execute();
                    setCurrentlyShowView(ALL_LOCAL_VIEW);
                }
            }
        });
        guessingWordView.setAdapter(guessingWordListAdapter);
        // Same animation as the full list, but over 200 ms.
        guessingWordView.setLayoutAnimation(getAnimationController(200, 0));
        guessingWordView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own data list, which may include cached
                // guessing items.
                ResultItem resultItem = guessingWordListAdapter.getDataList().get(position);
                // TYPE_MORE_LOCAL_BUTTON items do nothing when tapped here.
                if (resultItem.type != ResultItem.TYPE_MORE_LOCAL_BUTTON) {
                    onListItemClicked(view, resultItem);
                }
            }
        });
        guessingWordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // As with the full list, a touch hides the keyboard and returns false so the list
                // still scrolls.
                imm.hideSoftInputFromWindow(txtSearchInput.getWindowToken(), 0);
                return false;
            }
        });

    }

    /**
     * Reads desktop rows of itemType 0 or 1 that are not hidden and builds an AppInfo for each
     * row. Rows are skipped when their intent does not parse, when the model returns null, or when
     * the package is not installed. Returns an empty list when there is no context or the query
     * gives no cursor.
     */
    public ArrayList buildAppDataList() {
        ArrayList appDataList = new ArrayList();
        Context context = AppContextProvider.getContext();
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor c = null;
            try {
                c = cr.query(ItemUris.getContentUri(), null,
                        "(itemType=0 or itemType=1) and (ishidden is null or ishidden <> 1)", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (c == null)
                return appDataList;
            // The desktop model lives in the application, whose context this is.
            final BaseLauncherModel model = ((BaseLauncherApplication) context).launcherModel;
            final PackageManager manager = context.getPackageManager();
            // Any exception while reading rows ends the loop early, but items added so far are
            // still returned, and the cursor is closed in finally.
            try {
                final int idIndex = c.getColumnIndexOrThrow("_id");
                final int iconTypeIndex = c.getColumnIndexOrThrow("title");
                final int mIntentIndex = c.getColumnIndexOrThrow("intent");
                final int iconIndex = c.getColumnIndexOrThrow("icon");
                final int mScreenIndex = c.getColumnIndexOrThrow("screen");
                final int cellXIndex = c.getColumnIndexOrThrow("cellX");
                final int cellYIndex = c.getColumnIndexOrThrow("cellY");
                final int mContainerIndex = c.getColumnIndexOrThrow("container");
                final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");

                Intent intent = null;
                while (c.moveToNext()) {
                    try {
                        String uri = c.getString(mIntentIndex);
                        intent = Intent.parseUri(uri, 0);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // loadApplicationInfo receives the index of the "title" column as iconTypeIndex. Rows
                    // for which it returns null are left out.
                    final AppInfo info = model.loadApplicationInfo(manager, intent, context, c, iconIndex, iconTypeIndex);
                    if (info != null) {
                        // 未安装的app，不显示
                        if (!AppInstallChecker.isInstalled(context, info.componentName.getPackageName())) {
                            continue;
                        }

                        // The row's id, position and container are copied onto the AppInfo after
                        // the model has built it.
                        info.intent = intent;
                        info.itemId = c.getLong(idIndex);
                        info.screen = c.getInt(mScreenIndex);
                        info.cellX = c.getInt(cellXIndex);
                        info.cellY = c.getInt(cellYIndex);
                        info.container = c.getInt(mContainerIndex);
                        info.itemType = c.getInt(itemTypeIndex);

                        // 自定义图标设置
                        if (info.itemType == 0) {
                            model.loadCustomIcon(context, info, c, iconIndex);
                        } else if (info.itemType == 1) {
                            String iconUri = ThemeComponentResolver.getIconKey(info.intent.toUri(0));
                            if (iconUri != null) {
                                info.icon = ThemeIconLoader.loadIcon(context, iconUri, info);
                            }
                        }
                        appDataList.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return appDataList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text gives a null keyword. Text of only spaces trims to "", for example "  "
        // becomes "", and onSearch then starts nothing.
        String keyword = null;
        if (!TextUtils.isEmpty(s)) {
            keyword = s.toString().trim();
        }

        // 加载数据
        if (mSearchService == null) {
            mSearchService = new SearchService(mContext, buildAppDataList());
        }
        onSearch(keyword);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * 判断是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ------------------------------------事件处理------------------------------------
    /**
     * 列表item点击事件处理
     */
    final boolean onListItemClicked(final View v, final ResultItem resultItem) {
        // This always returns false, whether or not the type is handled. Audio, image and video
        // items carry a file path string in value rather than an intent.
        switch (resultItem.type) {
            case ResultItem.TYPE_PHONE_NUM:
            case ResultItem.TYPE_CONTACT:
                IntentUtils.startActivity(mContext, resultItem.getIntent());
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "4");
                break;
            case ResultItem.TYPE_APP:
            case ResultItem.TYPE_BUILDIN_APP:
                IntentUtils.startActivity(mContext, resultItem.getIntent());
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "2");
                break;
            case ResultItem.TYPE_SMS:
                IntentUtils.startActivity(mContext, resultItem.getIntent());
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "5");
                break;
            case ResultItem.TYPE_AUDIO: {
                String path = (String) resultItem.value;
                MediaUtil.playAudio(mContext, path);
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "5");
                break;
            }
            case ResultItem.TYPE_IMAGE: {
                String path = (String) resultItem.value;
                MediaUtil.viewImage(mContext, path);
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "5");
                break;
            }
            case ResultItem.TYPE_VIDEO: {
                String path = (String) resultItem.value;
                MediaUtil.playVideo(mContext, path);
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "5");
                break;
            }
            case ResultItem.TYPE_SETTING:
                IntentUtils.startActivity(mContext, resultItem.getIntent());
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_WEB_AND_LOCAL, "5");
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Uses the "intent" extra rather than getIntent(), and does nothing when the item or that
     * extra is null.
     */
    public void startActivity(ResultItem resultItem) {
        if (resultItem != null) {
            Intent intent = (Intent) resultItem.getExtra("intent");
            if (intent != null) {
                IntentUtils.startActivity(mContext, intent);
            }
        }
    }

    /**
     * 设置当前展示视图：ALL_LOCAL_VIEW、GUESSING_WORD_VIEW
     *
     * @param viewKey
     */
    public synchronized void setCurrentlyShowView(int viewKey) {
        if (allLocalListView != null) {
            allLocalListView.setVisibility(View.GONE);
        }
        if (guessingWordView != null) {
            guessingWordView.setVisibility(View.GONE);
        }
        if (getVisibility() == View.GONE) {
            // 自身被隐藏时，不显示任何view
        } else {
            switch (viewKey) {
                case ALL_LOCAL_VIEW:
                    if (allLocalListView != null) {
                        allLocalListView.setVisibility(View.VISIBLE);
                    }
                    break;
                case GUESSING_WORD_VIEW:
                    if (guessingWordView != null) {
                        boolean isContainShowMore = false;
                        // Looks for a TYPE_SE_SUGGESTION item, which decides whether the cached
                        // guessing items are appended.
                        List<ResultItem> dataList = guessingWordListAdapter.getDataList();
                        for (ResultItem item : dataList) {
                            if (item.type == ResultItem.TYPE_SE_SUGGESTION) {
                                isContainShowMore = true;
                                break;
                            }
                        }

                        // 列表中没有该类型的数据时，加入缓存的猜测词
                        if (!isContainShowMore && guessingCache != null && guessingCache.itemList.size() != 0) {
                            // The items are added without notifying, then one notifyDataSetChanged
                            // refreshes the list in a single pass.
                            guessingWordListAdapter.addListDataWithoutNotify(guessingCache.itemList);
                            guessingWordListAdapter.notifyDataSetChanged();
                        }

                        guessingWordView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * 根据加载状态处理加载提示视图的展示
     *
     * @param statue
     * @return 状态为IS_LOADING且加载提示视图可见时返回true
     */
    final boolean handleLoadingViewVisible(int statue) {
        boolean isClear = false;
        if (statue == View.VISIBLE) {
            if (mLoadingDataView != null && mLoadingDataView.getVisibility() != View.VISIBLE) {
                mLoadingDataView.setVisibility(View.VISIBLE);
            }
        } else if (statue == View.GONE || statue == View.INVISIBLE) {
            if (mLoadingDataView != null && mLoadingDataView.getVisibility() == View.VISIBLE) {
                mLoadingDataView.setVisibility(View.GONE);
            }
        } else if (statue == CLEAR_VIEW) {
            if (mLoadingDataView != null && mLoadingDataView.getVisibility() == View.VISIBLE) {
                isClear = true;
            }
        }
        return isClear;
    }

    @Override
    public void setVisibility(int visibilityMode) {
        // setCurrentlyShowView runs before super, so getVisibility still reports the old state.
        // Hiding a visible tab therefore makes the keyword list the visible child, ready for the
        // next time the tab is shown.
        if (visibilityMode == View.GONE) {
            setCurrentlyShowView(GUESSING_WORD_VIEW);
        }
        super.setVisibility(visibilityMode);
    }

    @Override
    public void onTabSelected(String text) {

    }

    @Override
    public void onSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            new SearchTask2(this, keyword, SearchService.SEARCH_LOCAL, SnFactory.allotSn(TASK_ID)).execute();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public EditText getTxtSearchInput() {
        return txtSearchInput;
    }

    public void setTxtSearchInput(EditText txtSearchInput) {
        this.txtSearchInput = txtSearchInput;
    }

    @Override
    public boolean onKeyUp(int keycode, KeyEvent event) {
        // On back, the loading view is hidden if it is showing; returning false lets the back key
        // still reach other handlers.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (handleLoadingViewVisible(IS_LOADING)) {
                handleLoadingViewVisible(View.GONE);
            }
        }
        return false;
    }

    /**
     * Builds a fade from fromAlpha to fully opaque together with a slide from one own height above
     * to place, both over duration ms. The 0.5 delay starts each child half a duration after the
     * one before; with 200 ms, rows start 100 ms apart, top first.
     */
    protected LayoutAnimationController getAnimationController(int duration, float fromAlpha) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(fromAlpha, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

}
