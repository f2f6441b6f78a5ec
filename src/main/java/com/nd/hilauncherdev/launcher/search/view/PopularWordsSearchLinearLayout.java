/*
 * Hosts a search screen that switches among three panels: a popular-words and recent-records list,
 * a local suggestion view, and a web result view. onFinishInflate finds the child views, wires the
 * search box, delete icon and right-hand button, and picks the engine mode from the channel type.
 * setPopularWordsList then supplies the activity and entry source and loads the lists. Typing,
 * Enter, the button and list callbacks all funnel into searchOnLinearLayout. That method allows at
 * most one search per two seconds, sets the engine URL, hides the keyboard and shows the web
 * panel. mCurrentView records the visible panel and decides what the Back key does.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;
import com.nd.hilauncherdev.framework.view.MaterialImageView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.launcher.appslist.search.TextHelper;
import com.nd.hilauncherdev.launcher.search.SearchActivity;
import com.nd.hilauncherdev.launcher.search.model.PopularForeignMode;
import com.nd.hilauncherdev.launcher.search.model.PopularMainLandMode;
import com.nd.hilauncherdev.launcher.search.model.PopularMode;
import com.nd.hilauncherdev.launcher.search.model.PopularWordsScanRecordCell;
import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;
import com.nd.hilauncherdev.personalize.theme.model.ThemeDefaults;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class PopularWordsSearchLinearLayout extends RelativeLayout implements PopularScrollView.ScrollViewCallBackListener, SearchRemoteView.RemoteViewCloseListener {

    public LinearLayout mPopularSearchTopLayout; // 搜索顶部布局，包括搜索框
    EditText mEtSearch;
    ImageView mIvDeleteText;
    public SearchLocalAndRemoteView mShowLocalSearchLayout; // 执行词条搜索的View
    public SearchRemoteView mShowRemoteSearchLayout; // 展现搜索结果的layout

    private MaterialImageView mRemoteSearch;// 右侧搜索按钮
    PopularScrollView mPopularWordsScrollView;// 热词列表

    private Activity mActivity;
    private int mEnterFrom;

    /**
     * These constants are the only values mCurrentView takes; setCurrentlyShowView sets it and
     * dispatchKeyEvent reads it.
     */
    private static final int POPULAR_WORD_VIEW = 1; // 显示热词界面的状态
    private static final int LOCAL_VIEW = 2; // 显示出本地搜索界面的状态
    private static final int REMOTE_VIEW = 3; // 显示出webView界面的状态

    /**
     * Changes only when setCurrentlyShowView finds the views its branch needs non-null, so a
     * missing view leaves the previous state in place.
     */
    private int mCurrentView = POPULAR_WORD_VIEW;// 当前显示的View

    // 是否是点击了搜索widget上面的提示性热词，如果为true, 则搜索不再是输入文字进行，而是直接搜索热词。
    boolean mSearchWidgetPopularWordsOnTextView = false;
    /**
     * Reassigned before every search from ChannelLoader.channelType, so it always matches the
     * current channel rather than the one seen at inflate time.
     */
    private PopularMode mEngineMode; // 搜索引擎和热词工厂
    /**
     * Starting at 0 lets the first search pass, because the current time in milliseconds is far
     * more than 2000 past zero.
     */
    private long lastSearchTime = 0l; // 防止重复点击多次响应搜索事件

    Context mContext;

    public PopularWordsSearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPopularSearchTopLayout = (LinearLayout) findViewById(R.id.topSearchLayout);
        mPopularWordsScrollView = (PopularScrollView) findViewById(R.id.popularScrollView);
        mIvDeleteText = (ImageView) findViewById(R.id.delete_text);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mPopularSearchTopLayout.setBackgroundColor(Color.parseColor(ThemeDefaults.getThemeMainColor()));
        mRemoteSearch = (MaterialImageView) findViewById(R.id.remote_search);

        ((ViewStub)findViewById(R.id.search_local_remote_view_stub)).inflate();
        // Looked up only after the ViewStub has been inflated, so views the stub adds can be
        // found.
        mShowLocalSearchLayout = (SearchLocalAndRemoteView) findViewById(R.id.search_local_view);
        mShowLocalSearchLayout.setActivity(mActivity);
        mShowLocalSearchLayout.setTxtSearchInput(mEtSearch);
        // The local view is also given the EditText just above, so it can read what the user
        // types.
        mShowLocalSearchLayout.init(null);

        mShowRemoteSearchLayout = (SearchRemoteView) findViewById(R.id.search_remote_view);
        mShowRemoteSearchLayout.setRemoteViewListener(this);

        // Listeners are attached before the engine is chosen; neither step depends on the other's
        // result.
        initializeSearchTopListener();
        initializeSearchEngine();
    }


    /**
     * 初始化搜索引擎相关: 搜索url和热词列表
     */
    private void initializeSearchEngine() {
        // A channelType of 3 takes the mainland mode and any other value takes the foreign mode.
        // The same check is repeated in both search paths.
        if (ChannelLoader.channelType == 3) {
            // 国内发行版
            mEngineMode = PopularMainLandMode.getInstance();
        } else {
            // 国际发行版
            mEngineMode = PopularForeignMode.getInstance();
        }
        // Passes this view to the engine so it can set up the popular-word engine with this view.
        mEngineMode.setPopularWordsEngine(getContext(), this);
    }

    /**
     * 初始化搜索框的若干监听
     */
    private void initializeSearchTopListener() {
        // 清除按钮
        mIvDeleteText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text triggers onTextChanged with an empty string, which returns to
                // the popular-words panel and reloads the records; afterTextChanged then hides
                // this icon.
                mEtSearch.setText("");
            }
        });
        // 搜索框中 响应搜索按钮
        mEtSearch.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = true;
                // onKey fires for both the down and the up Enter event, so only the down event
                // searches. Enter is consumed even with
                // empty text, while other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter on an empty box is still consumed but starts no search.
                    if(event.getAction() == KeyEvent.ACTION_DOWN && mEtSearch!=null && mEtSearch.getText()!=null && mEtSearch.getText().length()!=0){
                        // Typed text uses search type 2, while taps on hot words in the list or on
                        // the widget hint use type 1.
                        searchThroughEditView(2, mEtSearch.getText().toString());
                    }
                } else {
                    flag = false;
                }
                return flag;
            }
        });
        // 搜索框的文本改变监听，作相应的触发
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both child views must exist before any panel switch; otherwise the text change
                // is ignored here.
                if (mShowLocalSearchLayout != null && mPopularWordsScrollView != null) {

                    // Any edit cancels widget-hint mode, so the right-hand button goes back to
                    // searching the typed text and the default hint returns.
                    mSearchWidgetPopularWordsOnTextView = false;
                    mEtSearch.setHint(mContext.getString(R.string.launcher_search_hint_content));
                    if (s != null && s.toString().equals("")) { // 加载热词和扫描纪录

                        // Without animation, this switch also refocuses the box and shows the
                        // keyboard, so the user can keep typing.
                        setCurrentlyShowView(POPULAR_WORD_VIEW, false);
                        // Null is passed here, whereas the search paths pass the query string
                        // after a search.
                        mPopularWordsScrollView.showWebSearchScanRecordList(null);

                    } else {

                        // 先切换到搜索推荐页
                        setCurrentlyShowView(LOCAL_VIEW, false);
                        // Forwards the same arguments so the local view can compute suggestions
                        // for the current text.
                        mShowLocalSearchLayout.onTextChanged(s, start, before, count);// 调用搜索推荐词的判断

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tracks the final length, so the delete icon is shown exactly when there is text
                // to clear.
                if (s.length() == 0) {
                    mIvDeleteText.setVisibility(View.GONE);
                } else {
                    mIvDeleteText.setVisibility(View.VISIBLE);
                }
            }
        });
        // 右侧搜索按钮
        mRemoteSearch.setAnimationListener(new HeaderBackListener() {

            @Override
            public void onMaterialClick() {
                // In widget-hint mode the hint itself is the query, so a search works even though
                // the box is empty.
                if (mSearchWidgetPopularWordsOnTextView) { // 对应情景: 应用点击widget上的热词进入
                    searchThroughEditView(1, mEtSearch.getHint().toString());
                    mSearchWidgetPopularWordsOnTextView = false;
                    // The flag and hint are reset right after the call, so one press uses the
                    // widget word once.
                    mEtSearch.setHint(mContext.getString(R.string.launcher_search_hint_content));
                } else {
                    // When not in hint mode, an empty box makes the button do nothing.
                    if (mEtSearch != null && mEtSearch.getText() != null && mEtSearch.getText().length() != 0){
                        searchThroughEditView(2, mEtSearch.getText().toString());
                    }
                }
            }
        });

    }

    /**
     * 通过搜索框进行搜索，有两处: 一为EditText软键盘监听回车键，二为右侧搜索按钮
     */
    public void searchThroughEditView(int type, String txt) {
        // Does the actual search; the two analytics submissions below follow it.
        searchOnLinearLayout(type, txt);
        //统计
        onBussinessAnalytics();
        //新版统计
        HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_AND_NAVI_TEST_COMPARATION_ANALYTICS,"3");
    }

    /**
     * 通过点击widget热词/输入词/tab热词 触发搜索
     */
    private void searchOnLinearLayout(int type, String txt) {
        // Debounce example: if the last search ran at 10,000 ms, a call at 11,500 gives a gap of
        // 1,500 and returns without updating the stamp. A call at 12,100 gives 2,100, passes, and
        // sets the stamp to 12,100.
        long currentState = System.currentTimeMillis();
        if (currentState - lastSearchTime < 2000) { // 两次点击间隔小于2s直接返回
            return;
        } else {
            lastSearchTime = currentState;
        }

        if (ChannelLoader.channelType == 3) {
            // 国内发行版
            mEngineMode = PopularMainLandMode.getInstance();
        } else {
            // 国际发行版
            mEngineMode = PopularForeignMode.getInstance();
        }
        // Type 1 comes from hot-word taps and type 2 from typed text or record taps; the engine
        // uses it to pick its URL.
        mEngineMode.setSearchEngineUrl(type);
        InputMethodManager imm = (InputMethodManager) mContext.
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the input method reports itself active, so the web
        // panel is not covered.
        if (imm.isActive()) {// 如果开启
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
                    0); // 强制隐藏键盘
        }

        if (mShowRemoteSearchLayout != null) {
            // The panel is switched before loading, so the web view fades in from 0.2 while the
            // query starts.
            setCurrentlyShowView(REMOTE_VIEW, false);
            mShowRemoteSearchLayout.searchWebOnLine(true, txt);
            // With no network, the records list is left as it was instead of getting the new
            // query.
            if (SearchLocalAndRemoteView.isNetworkAvailable(mContext)) // 网络没打开不显示最新的搜索纪录
                mPopularWordsScrollView.showWebSearchScanRecordList(txt);

        }
    }



    /**
     * 设置热词列表，并记录是从哪儿进入这儿的
     */
    public void setPopularWordsList(Activity activity, int enterFrom) {

        // Until this runs, mEnterFrom keeps its default of 0, which onBussinessAnalytics compares
        // against the SearchActivity entry constants.
        mActivity = activity;
        mEnterFrom = enterFrom;

        // The scroll view gets the entry source and this view as its callback before it loads, so
        // taps made after loading reach listViewItemOnclickHandle and webScanRecordHandle.
        mPopularWordsScrollView.setScrollEnterFrom(mEnterFrom);
        mPopularWordsScrollView.setScrollViewCallBackListener(this);
        mPopularWordsScrollView.setPopularTopsitesList(); // 热门站点列表
        mPopularWordsScrollView.setPopularWordsList(); // 加载热词列表
    }

    /**
     * 将搜索Widget上的热词设为输入框提示
     */
    public void setSearchWidgetPoularWordsOnTextView(String txt) {

        // Focus and the keyboard are given even when txt is empty; only a non-empty word switches
        // the right-hand button into hint mode.
        setEditViewFocus(); // 先设置EditView为焦点
        if (!TextHelper.isEmptyString(txt)) {
            mSearchWidgetPopularWordsOnTextView = true;
            mEtSearch.setHint(txt);
        }
    }
    
    /**
     * 界面恢复时通知热词列表
     */
    public void handleDuADOnResume() {
      if (mPopularWordsScrollView != null) {
        mPopularWordsScrollView.handleDuADOnResume();
      }
    }

    /**
     * 设置输入框为焦点，此时可以输入文字，自动弹起键盘
     */
    public void setEditViewFocus() {
        // Focusability is enabled before requestFocus, because requestFocus has no effect on a
        // view that cannot take focus.
        if (mEtSearch != null) {
            mEtSearch.setFocusable(true);
            mEtSearch.setFocusableInTouchMode(true);
            mEtSearch.requestFocus();
            mEtSearch.findFocus(); // 获得焦点

            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard without forcing it, so the input method may ignore the
            // request.
            inputManager.showSoftInput(mEtSearch, 0);
        }
    }

    // 设置显示哪个View
    final void setCurrentlyShowView(int currentView, boolean isAnimation) {

        // All four panels are hidden first, so exactly the target's views become visible. An
        // unknown value leaves everything hidden and mCurrentView unchanged.
        if (mPopularSearchTopLayout != null) {
            mPopularSearchTopLayout.setVisibility(GONE);
        }
        if (mShowRemoteSearchLayout != null) {
            mShowRemoteSearchLayout.setVisibility(GONE);
        }
        if (mShowLocalSearchLayout != null) {
            mShowLocalSearchLayout.setVisibility(GONE);
        }
        if (mPopularWordsScrollView != null) {
            mPopularWordsScrollView.setVisibility(GONE);
        }

        switch (currentView) {
            case POPULAR_WORD_VIEW:
                // 显示顶层布局，搜索栏
                // 显示底图热词
                if (mPopularSearchTopLayout != null && mPopularWordsScrollView != null) {
                    mPopularSearchTopLayout.setVisibility(VISIBLE);
                    mPopularWordsScrollView.setVisibility(VISIBLE);
                    mCurrentView = POPULAR_WORD_VIEW;


                    // The animated path comes from closing the web view and fades the list back in
                    // from 0.7 without taking focus; the plain path focuses the box and raises the
                    // keyboard.
                    if (isAnimation) {
                        float alphaValue = 0.7f;
                        ViewHelper.setAlpha(mPopularWordsScrollView, alphaValue);
                        ViewHelper.setAlpha(mPopularSearchTopLayout, alphaValue);
                        startAnimation(mPopularSearchTopLayout, 0.7f, 1.0f, 500, null);
                        startAnimation(mPopularWordsScrollView, 0.7f, 1.0f, 500, null);
                    } else {
                        setEditViewFocus();
                    }
                }
                break;
            case LOCAL_VIEW:
                if (mPopularSearchTopLayout != null &&
                        mShowLocalSearchLayout != null) {
                    mPopularSearchTopLayout.setVisibility(VISIBLE);
                    mShowLocalSearchLayout.setVisibility(VISIBLE);
                    setEditViewFocus();
                    mCurrentView = LOCAL_VIEW;
                }
                break;
            case REMOTE_VIEW:
                if (mPopularSearchTopLayout != null &&
                        mShowRemoteSearchLayout != null) {
                    // The top bar stays hidden in this state, so the web result fills the area
                    // without the search box.
                    mShowRemoteSearchLayout.setVisibility(VISIBLE);
                    mCurrentView = REMOTE_VIEW;
                    startAnimation(mShowRemoteSearchLayout, 0.2f, 1.0f, 500,
                            null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Animates the "alpha" property from beginAlpha to endAlpha over during milliseconds. A
     * listener is attached only when one is given, and callers use it to run a panel switch once
     * the fade ends.
     */
    private void startAnimation(View v, float beginAlpha, float endAlpha,
                                int during, AnimatorListenerAdapter listen) {
        ObjectAnimator objAniFloat = ObjectAnimator.ofFloat(v,
                "alpha", beginAlpha, endAlpha);
        objAniFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listen != null)
            objAniFloat.addListener(listen);
        objAniFloat.setDuration(during);
        objAniFloat.start();
    }

    @Override
    public void closeWebView() {
        if (mShowRemoteSearchLayout != null) {
            // The web panel fades to 0.5 over 300 ms, and the switch back to the popular list
            // happens only in onAnimationEnd.
            startAnimation(mShowRemoteSearchLayout, 1.0f, 0.5f,
                    300, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setCurrentlyShowView(POPULAR_WORD_VIEW, true);
                        }
                    });
        }

    }

    /**
     * 通过远程web进行搜索
     */
    @Override
    public void searchOnRemoteView(String txt) {
        // Unlike searchOnLinearLayout, this path has no two-second guard and no panel switch,
        // always uses type 2, and passes false to searchWebOnLine.
        if (ChannelLoader.channelType == 3) {
            // 国内发行版
            mEngineMode = PopularMainLandMode.getInstance();
        } else {
            // 国际发行版
            mEngineMode = PopularForeignMode.getInstance();
        }
        mEngineMode.setSearchEngineUrl(2);
        InputMethodManager imm = (InputMethodManager) mContext.
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {// 如果开启
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
                    0); // 强制隐藏键盘
        }

        if (mShowRemoteSearchLayout != null) {
            mShowRemoteSearchLayout.searchWebOnLine(false, txt);
            if (SearchLocalAndRemoteView.isNetworkAvailable(mContext)) // 网络没打开不显示最新的搜索纪录
                mPopularWordsScrollView.showWebSearchScanRecordList(txt);
        }
    }

    /**
     * 远程扫描记录的处理
     */
    @Override
    public void webScanRecordHandle(PopularWordsScanRecordCell cell) {

        // Records without text are ignored; the rest go through the same debounced path as typed
        // searches.
        if (cell.getScanRecordText() != null) {
            searchOnLinearLayout(2, cell.getScanRecordText());
        }

    }

    /**
     * 列表条目点击的回调 搜索关键子
     */
    @Override
    public void listViewItemOnclickHandle(String key) {
        // Non-null keys search with type 1, the hot-word type.
        if (key != null && key.length() >= 0)
            searchOnLinearLayout(1, key);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 只处理返回键的非按下事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
            // Only Back events that are not ACTION_DOWN get here, so each press is handled once on
            // release; the down event goes to super.
            switch (mCurrentView) {
                case LOCAL_VIEW:
                    // The local view gets the first chance to handle Back; if it returns true,
                    // nothing else happens.
                    if (mShowLocalSearchLayout != null
                            && mShowLocalSearchLayout.onKeyUp(
                            KeyEvent.KEYCODE_BACK, event)) {
                        return true;
                    }
                    if (mEtSearch != null)
                        mEtSearch.setText("");
                    setCurrentlyShowView(POPULAR_WORD_VIEW, false);
                    return true;
                case REMOTE_VIEW:
                    // The web panel gets the first chance, so it can handle Back itself before the
                    // panel closes.
                    if (mShowRemoteSearchLayout != null
                            && mShowRemoteSearchLayout.onKeyUp(
                            KeyEvent.KEYCODE_BACK, event)) {
                        return true;
                    }
                    if (mShowRemoteSearchLayout != null) {
                        // Same fade-then-switch sequence as closeWebView. It returns true at once,
                        // so the event is consumed while the animation runs.
                        startAnimation(mShowRemoteSearchLayout, 1.0f, 0.5f,
                                300, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        setCurrentlyShowView(POPULAR_WORD_VIEW, true);
                                    }
                                });
                    }
                    return true;
                // In the popular-words state, Back goes to super, leaving it to the hosting
                // window.
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //统计
    public void onBussinessAnalytics(){
        // The engine type is read at submission time, after searchOnLinearLayout has set the
        // engine URL.
        int searchEngineType = SearchEngineUtil.getSearchEngineForResourceId();
        // Each SearchActivity entry point submits its own id pair with the current engine type. Any
        // other mEnterFrom submits nothing.
        switch (mEnterFrom) {
            case SearchActivity.FROM_UP:
                BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID, BussinessAnalyticsConstant.SEARCH_SEARCH_FROM_UP_POSITION_ID, searchEngineType, 12);
                break;
            case SearchActivity.FROM_WIDGET:
                BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID, BussinessAnalyticsConstant.SEARCH_SEARCH_FROM_WIDGET_POSITION_ID, searchEngineType, 12);
                break;
            case SearchActivity.FROM_NAVIGATION:
                BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID, BussinessAnalyticsConstant.SEARCH_SEARCH_FROM_NAVIGAITON_POSITION_ID, searchEngineType, 12);
                break;
            default:
                break;
        }
    }
}
