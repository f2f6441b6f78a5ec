/*
 * Shows a single native ad card inside the search page, choosing between a large-image layout and
 * a small icon layout, or falling back to a fixed card that links to this app's own store page.
 * After inflation the view starts hidden. loadDuADData makes it visible when the network is up,
 * registers mListener on a com.duapps.ad.c instance, calls its d() and starts a 5 second timer on
 * mHandler. onAdLoaded cancels the timer and fills a real layout, error codes 3000 or 1002 cancel
 * it and show the default card at once, and if neither arrives the timer shows the default card.
 * Request, show and click counts go to onBussinessAnalytics, tagged by the entry point set through
 * setDuADEnterFrom.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dynamicloader.util.TelephoneUtil;
import com.nd.hilauncherdev.duad.DuAdPreferences;
import com.nd.hilauncherdev.integratefoler.ad.AdClickHandler;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.search.SearchActivity;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageCallback;

import java.util.ArrayList;

public class PopularDuADView extends LinearLayout {

    /**
     * 请求广告数据的统计
     */
    private static final int REQUEST_ANALYTICS = 1;
    /**
     * 显示广告数据的统计
     */
    private static final int SHOW_ANALYTICS = 2;
    /**
     * 点击广告数据的统计
     */
    private static final int CLICK_ANALYTICS = 3;

    String TAG = PopularDuADView.class.getSimpleName();

    /**
     * DUAd Placement ID
     */
    private static final int PID = 10432;

    /**
     * Passed together with PID as the last two constructor arguments of every com.duapps.ad.c
     * instance this class creates.
     */
    private static final int CACHESZIE = 1;

    /**
     * Prefix to which this app's package name is appended to form the store link opened by the
     * default card's click listeners.
     */
    public static final String MOBO_LINK_GP = "https://play.google.com/store/apps/details?id=";

    /**
     * 小图广告布局
     */
    private RelativeLayout mSmallLayout;
    private ImageView mSmallADIcon;
    private TextView mSmallADTitle;
    private RatingBar mSmallADRating;
    private TextView mSmallADDesc;

    private RelativeLayout mLargeLayout;
    private PopularDuADImageView mLargeADIcon;
    private TextView mLargeADTitle;
    private RatingBar mLargeADRating;

    /**
     * 点击广告时触发的按钮
     */
    private TextView mADInteractBtn;

    /**
     * Built in initData with the application context; loadDuADData recreates it, with the view's
     * context, only if it is null.
     */
    private com.duapps.ad.c mDuNativeAd;

    private AsyncImageLoader mImageLoader;

    /**
     * Screen width, read once when the field initializers run, which is after the superclass
     * constructor. loadADImage passes half of it and all of it as the size bounds for the large
     * image.
     */
    private int mLargeCardWidth = DisplayUtils.getScreenWidth(mContext);

    /**
     * Entry point that selects which page and position IDs onBussinessAnalytics reports; set
     * through setDuADEnterFrom.
     */
    private int mEnterFrom;

    DuAdPreferences mDuADSharePreference;
    /**
     * False from initView until onDetachedFromWindow sets it true. While it is true, onAdLoaded
     * neither touches the layouts nor submits the show statistic, and nothing in this class sets
     * it back.
     */
    boolean mIsDetached;

    public PopularDuADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views exist only once inflation has finished, so the findViewById lookups in initView
     * cannot run from the constructor. initData sets mDuADSharePreference and mImageLoader, which
     * loadDuADData, the click handlers and loadADImage depend on.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initData();
        initView();
    }

    private void initData() {
        // Passes the application context rather than the view's, so this argument gives the
        // instance no reference to the view's context.
        mDuNativeAd = new com.duapps.ad.c(mContext.getApplicationContext(), PID, CACHESZIE);

        mImageLoader = AsyncImageLoader.getInstance();

        mDuADSharePreference = DuAdPreferences.getInstance(mContext);
        // 重置广告点击状态
        mDuADSharePreference.setSearchDuClicked(false);
    }

    private void initView() {
        mIsDetached = false;

        // Stays hidden until loadDuADData finds a network connection, so with no network the card
        // never appears.
        setVisibility(View.GONE);

        mSmallLayout = (RelativeLayout) findViewById(R.id.duad_small_layout);
        mLargeLayout = (RelativeLayout) findViewById(R.id.duad_large_layout);
        mSmallADIcon = (ImageView) findViewById(R.id.duad_small_img);
        mLargeADIcon = (PopularDuADImageView) findViewById(R.id.duad_large_img);
        mSmallADTitle = (TextView) findViewById(R.id.duad_small_title);
        mSmallADDesc = (TextView) findViewById(R.id.duad_small_desc);
        mLargeADTitle = (TextView) findViewById(R.id.duad_large_title);
        mSmallADRating = (RatingBar) findViewById(R.id.duad_small_rating);
        mLargeADRating = (RatingBar) findViewById(R.id.duad_large_rating);
        mADInteractBtn = (TextView) findViewById(R.id.duad_interact_btn);

        // The 0.5 here matches the half-width and full-width bounds that loadADImage passes when
        // loading the large image.
        mLargeADIcon.setHeightCompareWidthScale(0.5f);
        mLargeADRating.setRating(0);

        // 并未检测网络情况下 直接显示默认值
        mSmallLayout.setVisibility(View.GONE);
        // Before any load result the large layout is the visible one; large ads and the default
        // card both reuse it.
        mLargeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置广告加载的入口
     */
    public void setDuADEnterFrom(int from) {
        mEnterFrom = from;
    }

    /**
     * 触发加载DU广告数据的方法
     */
    public void loadDuADData() {
        if (TelephoneUtil.isNetworkAvailable(mContext)) {
            // Becomes visible at once in the initView state. The 5 second timer posted below later
            // swaps in the default card unless onAdLoaded cancels it or a handled error shows the
            // default sooner. Calling this again posts another timer and registers mListener
            // again.
            setVisibility(View.VISIBLE);
            if (mDuNativeAd == null) {
                mDuNativeAd = new com.duapps.ad.c(mContext, PID, CACHESZIE);
            }

            // 统计
            onBussinessAnalytics(REQUEST_ANALYTICS);
            // 请求广告至显示广告，5S延迟
            mHandler.postDelayed(showDefaultViewTask, 1000 * 5);
            // 重置广告点击状态
            mDuADSharePreference.setSearchDuClicked(false);
            // 加入监听
            mDuNativeAd.a(mListener);
            // 开始加载广告
            mDuNativeAd.d();
        }
    }

    /**
     * Reloads only when a click has been recorded since the last load, either by mListener.onClick
     * or by a default-card listener. loadDuADData clears the flag only when it finds a network, so
     * an offline resume leaves the flag for the next try.
     */
    public void loadDuADDataOnResume() {
        if (mDuADSharePreference.isSearchDuClicked()) {
            loadDuADData();
        }
    }

    /**
     * 填充广告数据
     */
    public static void fillDuADData(Context mContext) {
        // Builds a separate instance with the application context and the same PID and cache size,
        // then calls its no-argument a(). It touches no view, and no listener is registered on it.
        com.duapps.ad.c duNativeAd = new com.duapps.ad.c(mContext.getApplicationContext(), PID, CACHESZIE);

        duNativeAd.a();
    }

    /**
     * Field initializers run in textual order, so mHandler and showDefaultViewTask are still null
     * when this object is created. That does no harm, because the callbacks read them only when
     * they fire, after construction.
     */
    private com.duapps.ad.b mListener = new com.duapps.ad.b() {

        /**
         * 这个方法被调用的话说明广告已经加载完成
         */
        @Override
        public void onAdLoaded(final com.duapps.ad.c arg0) {
            // 取消默认页面的定时任务
            mHandler.removeCallbacks(showDefaultViewTask);

            // The timer is cancelled even when the view is detached. The layout change is posted
            // to mHandler, so it runs on the constructing thread's looper whichever thread
            // delivers the callback. The show statistic below is submitted at once on the
            // delivering thread, before the posted change runs.
            if (!mIsDetached) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 这里关键展示判断
                        if (TextUtils.isEmpty(arg0.h())) {
                            // An empty h() value, null or "", picks the small layout with its g()
                            // icon. Any non-empty h() is loaded as the large image.
                            showSmallADLayout(arg0);
                        } else {
                            showLargeADLayout(arg0);
                        }
                    }
                });

                // 广告加载完成，并显示在页面上
                onBussinessAnalytics(SHOW_ANALYTICS);
            }
        }

        @Override
        public void onError(com.duapps.ad.c arg0, com.duapps.ad.a_2 errorInfo) {
            // Only codes 3000 and 1002 are acted on. For any other code nothing happens here, so
            // the pending timer shows the default card when the 5 seconds pass.
            int errCode = errorInfo.a();

            switch (errCode) {

            case 3000:
            case 1002:

                // The cancel and the show run together on mHandler's thread, so a timer that has
                // not yet run will not show the default card a second time.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.removeCallbacks(showDefaultViewTask);
                        showDefultADLayout();
                    }
                });
                break;
            default:
                break;
            }
        }

        @Override
        public void onClick(com.duapps.ad.c arg0) {
            // Marks the click so that loadDuADDataOnResume fetches a fresh ad when the page
            // resumes.
            mDuADSharePreference.setSearchDuClicked(true);
            HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_SEARCH_AND_NAVI_TEST_COMPARATION_ANALYTICS, "2");// 统计

            // 统计下载次数
            onBussinessAnalytics(CLICK_ANALYTICS);
        }
    };

    /**
     * Created with the constructing thread's looper; all posted and delayed UI work in this class
     * goes through it. removeCallbacks on it cancels every pending post of showDefaultViewTask,
     * however many loadDuADData queued.
     */
    Handler mHandler = new Handler();

    // 显示默认页面，5S延迟
    Runnable showDefaultViewTask = new Runnable() {

        @Override
        public void run() {
            // 使用默认图片信息
            showDefultADLayout();
        }
    };

    // 显示大图广告布局
    final void showLargeADLayout(final com.duapps.ad.c ad) {
        // Title, rating and button text come from e(), i() and j(). The image URL is h(), which
        // onAdLoaded has already found non-empty when it chooses this path.
        mSmallLayout.setVisibility(View.GONE);
        mLargeLayout.setVisibility(View.VISIBLE);

        // 相关文本信息
        mLargeADTitle.setText(ad.e());
        mLargeADRating.setRating(ad.i());// 广告平分
        mADInteractBtn.setText(ad.j());// 点击按钮显示

        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(mADInteractBtn);
        viewList.add(mLargeLayout);
        // 注册view到sdk，按钮和广告Layout都需要触发点击事件
        ad.a(this, viewList);

        // 加载image
        loadADImage(true, mLargeADIcon, ad.h(), getContext().getResources().getDrawable(R.drawable.ad_default_bg));
    }

    // 显示通用广告布局
    final void showSmallADLayout(final com.duapps.ad.c ad) {
        mSmallLayout.setVisibility(View.VISIBLE);
        mLargeLayout.setVisibility(View.GONE);

        // Only this path sets the button visible; the large and default paths leave its visibility
        // as it is.
        mADInteractBtn.setVisibility(View.VISIBLE);
        mSmallADTitle.setText(ad.e());
        // The small card also shows f() as a description, and its icon comes from g() through the
        // unsized asynchronous loader path.
        mSmallADDesc.setText(ad.f());
        mSmallADRating.setRating(ad.i());// 广告平分
        mADInteractBtn.setText(ad.j());// 点击按钮显示

        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(mADInteractBtn);
        viewList.add(mSmallLayout);
        // 注册view到sdk，按钮和广告Layout都需要触发点击事件
        ad.a(this, viewList);

        // 加载image
        loadADImage(false, mSmallADIcon, ad.g(), getContext().getResources().getDrawable(R.drawable.ad_default_bg));
    }

    // 显示默认广告布局
    final void showDefultADLayout() {
        // Fixed content with no ad behind it, shown in the large layout. Its own click listeners
        // open the store link built from MOBO_LINK_GP and this app's package name, and they set
        // the click flag so that the next resume reloads.
        mSmallLayout.setVisibility(View.GONE);
        mLargeLayout.setVisibility(View.VISIBLE);

        // 相关文本信息
        mLargeADTitle.setText("Mobo Launcher");
        mLargeADRating.setRating(5);// 广告评分
        mLargeADIcon.setBackgroundResource(R.drawable.launcher_search_du_default_icon);// 加载image
        // Fades the bundled image in from 0.3 alpha to full opacity over 800 ms.
        startAlphaAnimation(mLargeADIcon, 800, 0.3f);
        mADInteractBtn.setText(mContext.getText(R.string.ad_download_text));// 点击按钮显示

        mLargeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AdClickHandler.create(getContext(), "", "").openAdLink(getContext().getPackageName(),
                        MOBO_LINK_GP + getContext().getPackageName());
                mDuADSharePreference.setSearchDuClicked(true);
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_RATING_FOR_MOBO_LAUNCHER, "1");// 统计
            }
        });

        // The button gets the same action as the layout, so a tap on either opens the store and
        // records the click.
        mADInteractBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AdClickHandler.create(getContext(), "", "").openAdLink(getContext().getPackageName(),
                        MOBO_LINK_GP + getContext().getPackageName());
                mDuADSharePreference.setSearchDuClicked(true);
                HiAnalytics.submitEvent(mContext, AnalyticsConstant.LAUNCHER_RATING_FOR_MOBO_LAUNCHER, "1");// 统计
            }
        });
    }

    /**
     * Small icons go through loadDrawableAsync with no size bounds. Large images go through
     * loadDrawable with the view's context and bounds of half and full screen width, for example
     * 540 and 1080 on a screen 1080 pixels wide. In both paths the callback sets the loaded
     * drawable, or the placeholder when it is null, as the background and fades it in from 0.4
     * alpha.
     */
    private void loadADImage(boolean isLarge, final ImageView imageView, String url, final Drawable placeholder) {
        Drawable dr = null;

        if (!isLarge) {
            dr = mImageLoader.loadDrawableAsync(url, new ImageCallback() {

                @Override
                public void onImageLoaded(Drawable icon, String imageUrl) {

                    if (icon != null) {
                        imageView.setBackgroundDrawable(icon);

                        startAlphaAnimation(imageView, 800, 0.4f);

                    } else {
                        imageView.setBackgroundDrawable(placeholder);

                        startAlphaAnimation(imageView, 800, 0.4f);
                    }
                }
            });
        } else {
            dr = mImageLoader.loadDrawable(getContext(), url, new ImageCallback() {

                @Override
                public void onImageLoaded(Drawable icon, String imageUrl) {

                    if (icon != null) {
                        imageView.setBackgroundDrawable(icon);

                        startAlphaAnimation(imageView, 800, 0.4f);

                    } else {
                        imageView.setBackgroundDrawable(placeholder);

                        startAlphaAnimation(imageView, 800, 0.4f);
                    }
                }
            }, mLargeCardWidth / 2, mLargeCardWidth);
        }

        // A non-null return value is applied at once with the same fade, without waiting for the
        // callback.
        if (dr != null) {
            imageView.setBackgroundDrawable(dr);

            startAlphaAnimation(imageView, 800, 0.4f);
        }
    }

    final void startAlphaAnimation(View view, int time, float firstFloat) {
        // Animates the view's alpha property from firstFloat to 1 over time milliseconds, starting
        // slowly and speeding up. For example, 0.4 and 800 go from 40% to full opacity in 0.8
        // seconds.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", new float[] {firstFloat, 1});
        anim.setDuration(time);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here on, ad callbacks skip the UI. recycleCache is called on the loader instance
        // shared through getInstance.
        mIsDetached = true;
        mImageLoader.recycleCache();
    }

    /**
     * 统计广告的请求、显示、点击次数
     */
    public void onBussinessAnalytics(int action) {

        // mEnterFrom is FROM_UP unless setDuADEnterFrom was called. Values other than the three
        // SearchActivity entry points submit nothing for any action.
        if (action == REQUEST_ANALYTICS) {
            switch (mEnterFrom) {
            case SearchActivity.FROM_UP:
                // Every entry point submits with trailing arguments 1 and 1; only the page and
                // position IDs differ.
                BussinessAnalytics.submitRequestEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_UP_POSITION_ID, 1, 1);
                break;
            case SearchActivity.FROM_WIDGET:
                BussinessAnalytics.submitRequestEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_WIDGET_POSITION_ID, 1, 1);
                break;
            case SearchActivity.FROM_NAVIGATION:
                BussinessAnalytics.submitRequestEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_NAVIGAITON_POSITION_ID, 1, 1);
                break;
            default:
                break;
            }
        } else if (action == SHOW_ANALYTICS) {
            // Same entry-point mapping as the request branch, sent through submitShowEvent;
            // onAdLoaded is the caller.
            switch (mEnterFrom) {
            case SearchActivity.FROM_UP:
                BussinessAnalytics.submitShowEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_UP_POSITION_ID, 1, 1);
                break;
            case SearchActivity.FROM_WIDGET:
                BussinessAnalytics.submitShowEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_WIDGET_POSITION_ID, 1, 1);
                break;
            case SearchActivity.FROM_NAVIGATION:
                BussinessAnalytics.submitShowEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_NAVIGAITON_POSITION_ID, 1, 1);
                break;
            default:
                break;
            }
        } else if (action == CLICK_ANALYTICS) {
            // Called from mListener.onClick; clicks on the default card do not reach this branch.
            // An action other than the three constants matches no branch and submits nothing.
            switch (mEnterFrom) {
            case SearchActivity.FROM_UP:
                BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_UP_POSITION_ID, 1, 1);
                break;
            case SearchActivity.FROM_WIDGET:
                BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_WIDGET_POSITION_ID, 1, 1);
                break;
            case SearchActivity.FROM_NAVIGATION:
                BussinessAnalytics.submitClickEvent(mContext, BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID, BussinessAnalyticsConstant.DUAD_SEARCH_FROM_NAVIGAITON_POSITION_ID, 1, 1);
                break;
            default:
                break;
            }
        }
    }

}
