/*
 * Wraps the folder page in a pull-to-refresh scroll container. onFinishInflate inflates the
 * content into the inner ScrollView, links it back and makes this view the grid's drop checker. A
 * touch listener on the container tells taps from drags: taps go to the FolderChangeListener, and
 * drags, once scrolling settles, trigger isReadyForPull, which shows or hides the page's bottom
 * bar by how far the promotion area is visible. isDropAllowed scrolls by grid rows while a drag
 * nears the top or bottom edge, and onRefresh starts a PageLoadTask when recommendations are on
 * and the network is available. setPage and setListener must run before draws or touches reach
 * page or listener3.
 */
package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.integratefoler.pulltorefresh.PullToRefreshScrollView;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 综合文件夹滚动整体页
 */
public class IntegrateFolderPageScrollView extends PullToRefreshScrollView implements DropChecker {

    private final String logTag = "IntegrateFolderPageScrollView";
    IntegrateFolderPageScrollViewContent content;
    IntegrateFolderPage page;
    ScrollView scrollContainer;

    private Context context;

    public IntegrateFolderPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        touchSlop2 = ViewConfiguration.get(context).getScaledTouchSlop();//比较合适的一个阈值
    }

    /**
     * Returns the content built in onFinishInflate, which is null before that.
     */
    public IntegrateFolderPageScrollViewContent updatePullPosition() {
        return content;
    }

    @Override
    protected void onFinishInflate() {
        //自定义滚动组件
        scrollContainer = (ScrollView) getContentView();
        // The touch listener goes on the inner ScrollView, so it sees the gestures that scroll the
        // content.
        scrollContainer.setOnTouchListener(touchListener);

        // Inflated with no parent and then added with fill-parent params, so the layout root's own
        // params are not used.
        content = (IntegrateFolderPageScrollViewContent) LayoutInflater.from(context).inflate(R.layout.integrate_folder_page2_content, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        scrollContainer.addView(content, lp);

        content.setPageScrollView(this);//保持引用
        content.getGridView().setDropChecker(this);//推荐回调接口
        content.getGridView().setScrollView(scrollContainer);
        super.onFinishInflate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Re-checks the bottom bar on every draw, so redraws caused by scrolling keep it in step.
        super.dispatchDraw(canvas);
        isReadyForPull();
    }

    /**
     * Does nothing while the promotion area is hidden or empty. Example: scrollY 300, viewport 800
     * and promotion top 1000 give 1100 > 1000, so the bar hides. At scrollY 100 the sum is 900,
     * and with promotion bottom 1400 the bar shows.
     */
    void isReadyForPull() {
        if (!content.promotionVisible) {
            return;
        }
        if (!content.getPromotionLayout().hasItems()) {
            return;
        }
        if (scrollContainer.getScrollY() + viewportHeight > content.getPromotionTop()) {
            int scrollOffset = (scrollContainer.getScrollY() + viewportHeight) - content.getPromotionTop();
            page.hideBottomBar();
        } else if (scrollContainer.getScrollY() + viewportHeight <= content.getPromotionBottom()) {
            page.showBottomBar();
        }
    }

    public void setPage(IntegrateFolderPage page) {
        this.page = page;
    }

    public void setListener(FolderChangeListener listener) {
        this.listener3 = listener;
    }

    /**
     * Resumes the promotion first; 200 ms later the container scrolls fully down and content
     * becomes focusable.
     */
    public void scrollToBottom() {
        content.resumePromotion();
        scrollContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                content.setFocusable(true);
                content.setFocusableInTouchMode(true);
            }
        }, 200);
    }

    /**
     * Visible height of the container, used by isReadyForPull and isDropAllowed.
     */
    private int viewportHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewportHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Handed to content before super.onMeasure, so content holds the viewport height during
        // this measure pass.
        content.setContentHeight(viewportHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Does nothing while in-folder recommendation is off. Without a network it shows a toast and
     * cancels the pull.
     */
    @Override
    public void onRefresh() {
        if (SettingsManager.getInstance2().getFolderInnerRecommend()) {
            if (DeviceInfo.isNetworkAvailable(context)) {
                PageLoadTask promotionTask = new PageLoadTask(this);
                promotionTask.execute(new Integer[0]);
            } else {
                Toast.makeText(context, context.getString(
                        R.string.promotion_network_not_used),
                        Toast.LENGTH_SHORT).show();
                cancelRefresh();
            }
        }
    }

    private Handler handler2 = new Handler();

    /**
     * After 100 ms scrolls to the bottom, completes the refresh and calls the refresh listener.
     */
    public void scrollToBottomDelayed() {
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                completeRefresh(true);
                callRefreshListener();
            }
        }, 100);
    }

    /**
     * State shared by the touch listener: the down point and whether the gesture still counts as a
     * tap.
     */
    int touchSlop2 = 0;
    int downX2, downY2;
    boolean clickPending = false;

    /**
     * Always returns false, so the ScrollView still handles every event and scrolls.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        private int downRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int currentRawY = (int) event.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN://点击
                    downX2 = (int) event.getX();
                    downY2 = (int) event.getY();
                    downRawY = currentRawY;
                    clickPending = true;
                    break;
                case MotionEvent.ACTION_CANCEL://超出范围
                    clickPending = false;
                    break;
                case MotionEvent.ACTION_UP://抬起
                    // A gesture that never left the slop is a tap. Otherwise a screen move of 20
                    // px or more starts polling the scroll position; smaller moves start nothing.
                    if (clickPending) {
                        if (listener3 != null) {
                            listener3.onFolderChanged();
                        }
                    } else {
                        if (Math.abs(downRawY - currentRawY) >= 20) {
                            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, v), 5);
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE://移动
                    int currentX = (int) event.getX();
                    int currentY = (int) event.getY();
                    // Leaving touchSlop2 on either axis makes the rest of the gesture a drag.
                    if (Math.abs(downX2 - currentX) > touchSlop2 || Math.abs(downY2 - currentY) > touchSlop2) {

                        clickPending = false;
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Message code that marks scroll-poll messages on scrollHandler.
     */
    int scrollMessageWhat = -9983761;

    // 等待滚动停止后再检查底部栏状态
    Handler scrollHandler = new Handler() {
        int lastScrollY = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View v = (View) msg.obj;
            if (msg.what != scrollMessageWhat) {
                return;
            }
            if (lastScrollY == v.getScrollY()) {
                scheduleCheck(v);
            } else {
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessageWhat, v), 1);
                lastScrollY = v.getScrollY();
            }
        }

        // Waits a further second after scrolling stops before checking the bottom bar.
        private void scheduleCheck(View v) {
            scrollHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isReadyForPull();
                }
            }, 1000);
        }
    };

    FolderChangeListener listener3;

    @Override
    public boolean isDropAllowed(Point point) {
        boolean result = false;
        boolean scrolled = false;
        int position = point.y;
        int height = content.getGridView().getCellHeight();
        int temp = scrollContainer.getScrollY();
        int current = temp / height;
        int mod = temp % height;
        if (mod == 0) {
            if (temp / height - 1 >= 0) {
                current = temp / height - 1;
            } else {
                current = 0;
            }
        }

        int nextPageScrollTo = 0;
        int preScrollTo = 0;
        int topTo = 0;
        if (position == 0 && temp != 0) {
            topTo = scrollContainer.getScrollY();
            animateScroll(scrollContainer.getScrollY(), 0, topTo);
            scrolled = true;
        } else if (position - current == 1 && temp != 0) {
            preScrollTo = current * height;
            topTo = scrollContainer.getScrollY() - preScrollTo;
            animateScroll(scrollContainer.getScrollY(), preScrollTo, topTo);
            scrolled = true;
        } else if (position == current && temp != 0) {
            preScrollTo = current * height;
            topTo = scrollContainer.getScrollY() - preScrollTo;
            animateScroll(scrollContainer.getScrollY(), preScrollTo, topTo);
            scrolled = true;
        }
        int bottom = content.getGridView().getHeight();
        // 网格底部仍在可视区域之外时才返回结果
        if (bottom - scrollContainer.getScrollY() - viewportHeight >= 0) {
            result = scrolled;
            int temp2 = scrollContainer.getScrollY() + viewportHeight;
            int current2 = temp2 / height;
            int mod2 = temp2 % height;
            if (mod2 == 0) {
                current2 = temp2 / height;
            }
            if (position == current2) {
                topTo = (current2 + 1) * height - viewportHeight - scrollContainer.getScrollY();
                nextPageScrollTo = (current2 + 1) * height;
                animateScroll(scrollContainer.getScrollY(), nextPageScrollTo - viewportHeight, -topTo);
                result = true;
            } else if (current2 - position == 1) {
                topTo = (current2 + 1) * height - viewportHeight - scrollContainer.getScrollY();
                nextPageScrollTo = (current2 + 1) * height;
                animateScroll(scrollContainer.getScrollY(), nextPageScrollTo - viewportHeight, -topTo);
                result = true;
            }
        }
        return result;
    }


    /**
     * Drives a 0 to 1 fraction and maps it onto scrollY from from to to. The duration is 600 ms
     * per cell of distance, so 100 px with 200 px cells takes 300 ms and no distance takes 0 ms.
     */
    private void animateScroll(final int from, final int to, final int finalValue) {
        ObjectAnimator a = ObjectAnimator.ofFloat(this, "folderForeground", new float[]{0f, 1f});
        a.setDuration((long) (Math.abs(to - from) * 1.0f / content.getGridView().getCellHeight() * 600.0f));
        a.setInterpolator(new DecelerateInterpolator());
        a.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // finalValue is the scrolled distance: positive for upward scrolls, negative for
                // downward ones.
                content.getGridView().resetDropAccepted(finalValue);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                int offset = (int) (fraction * (to - from));
                int newScrollY = from + offset;
                scrollContainer.scrollTo(0, newScrollY);
            }
        });
        a.start();
    }

    /**
     * Does nothing before onFinishInflate sets the container; otherwise returns to the top after
     * 100 ms.
     */
    public void scrollToTop() {
        if (scrollContainer != null) {
            scrollContainer.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollContainer.scrollTo(0, 0);
                }
            }, 100);
        }
    }

    /**
     * Does nothing if no grid child is tagged with appInfo. An item whose bottom lies below this
     * view is scrolled to the bottom edge. Example: top 1000, height 150, scrollY 200 and view
     * height 800 give 950 > 800, so scroll to 350. After 150 ms the icon scales to 1.3 and back
     * over 600 ms.
     */
    public void setOnRefreshListener(AppInfo appInfo) {
        IntegrateFolderPageScrollViewContent content2 = updatePullPosition();
        IntegrateFolderGridView grid = content2.getGridView();
        final View itemView = grid.findViewForTag(appInfo);
        if (itemView == null) {
            return;
        }
        int viewTopPosition = itemView.getTop();
        int viewScrollY = viewTopPosition + itemView.getHeight() - scrollContainer.getScrollY();
        if (viewScrollY > getHeight()) {
            scrollContainer.scrollTo(0, viewScrollY - getHeight() + scrollContainer.getScrollY());
        }
        // Stops any earlier animation on the icon before the pulse starts.
        itemView.clearAnimation();
        AppContextProvider.getLauncher().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //定义2个属性，一个是图标x轴放大，一个是图标y轴放大
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);

                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);

                ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(itemView, pvhX, pvhY).setDuration(600);

                scaleAnim.setInterpolator(new DecelerateInterpolator());

                scaleAnim.start();
            }
        }, 150);

    }
}
