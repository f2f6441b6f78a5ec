/*
 * Pages a lock screen horizontally. Children sit side by side, each sized to the pager minus
 * padding. A drag moves content with scrollBy, and release starts an animated snap driven by a
 * Scroller. Interception only claims a gesture once horizontal movement passes the touch slop and
 * beats vertical movement. On release, fling speed or drag distance decides between an adjacent
 * page, the nearest page, or an edge swipe reported to PagerListener. computeScroll advances the
 * Scroller each frame and afterwards commits pendingPage, notifying both listeners.
 */
package com.baidu.lock.mini.ioslock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.baidu.lock.mini.util.ScreenUtil;

public class IosLockPager extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int initialPage = 0;
    private int touchSlop;
    /**
     * Set to 1 once a horizontal drag is claimed or a snap is still settling on touch down. Reset
     * to 0 on up and cancel.
     */
    protected int scrollState = 0; // 0:未激活 1:激活态
    private int currentPage = 0;
    /**
     * -2 means no snap is waiting to be committed. snapToPage sets it and computeScroll clears it.
     */
    private int pendingPage = -2;
    private PagerListener pageListener;
    /**
     * Makes the first successful measure jump straight to currentPage without animating.
     */
    private boolean firstLayout = true;
    private boolean horizontalScrollEnabled = true;
    /**
     * Off by default, so drags only ever scroll horizontally.
     */
    private boolean verticalScrollEnabled = false;
    private float lastTouchX;
    private float lastTouchY;
    private PagerScrollListener scrollListener;

    public IosLockPager(Context context) {
        this(context, null);
    }

    public IosLockPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosLockPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    /**
     * 测量孩子占了多少宽度和高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Every child is sized from the pager's own width, so anything but an exact width makes
        // the pager throw.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "Workspace can only be used in EXACTLY mode.");
        }

        if (width > 0 && height > 0) {
            final int verticalPadding = getPaddingTop() + getPaddingBottom();
            final int horizontalPadding = getPaddingLeft() + getPaddingRight();

            final int count = getChildCount();
            int maxChildHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LayoutParams lp = child.getLayoutParams();
                // WRAP_CONTENT children get AT_MOST. Every other width, fixed or MATCH_PARENT, is
                // forced EXACTLY to the inner size: a 1080 px pager with 20 px padding on each
                // side gives each child 1040.
                final int widthSpecMode = lp.width == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST
                        : MeasureSpec.EXACTLY;
                final int heightSpecMode = lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST
                        : MeasureSpec.EXACTLY;

                final int childWidthSize = width - horizontalPadding;
                final int childHeightSize = height - verticalPadding;

                child.measure(MeasureSpec.makeMeasureSpec(childWidthSize,
                        widthSpecMode), MeasureSpec.makeMeasureSpec(childHeightSize,
                        heightSpecMode));

                maxChildHeight = Math.max(maxChildHeight,
                        child.getMeasuredHeight());
            }

            // Map a heightMode of AT_MOST to EXACTLY since we push the height
            // to the max position
            // of any child.
            setMeasuredDimension(width, heightMode == MeasureSpec.AT_MOST ? maxChildHeight
                    + verticalPadding : height);

            // If this is our first layout, snap instantly.
            if (firstLayout) {
                setHorizontalScrollBarEnabled(false);
                // Page index times width gives the offset, so page 1 at width 1080 sits at scrollX
                // 1080.
                scrollTo(currentPage * width, 0);
                setHorizontalScrollBarEnabled(true);
                firstLayout = false;
            }

        } else {
            // Zero width or height skips child measuring and keeps the default measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 因为每个孩子的location和包含的数据已经确定了，现在根据SPEC的策略把孩子的位置放到正确的地方
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from x=0 without padding, and GONE ones take no space. Page i is
        // therefore at i*width only while each visible child measures the full width.
        int childLeft = 0;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean intercept = true;

        // 已处于滑动状态时直接拦截移动事件
        if (action != MotionEvent.ACTION_MOVE || scrollState == 0) {
            final float x = event.getX();
            final float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Remember location of down touch
                    touchDownX = x;
                    lastTouchX = x;
                    lastTouchY = y;
                    // Touching down while a snap is still animating intercepts at once, so the
                    // finger takes over the moving page.
                    scrollState = scroller.isFinished() ? 0 : 1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    scrollState = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int xDiff = (int) Math.abs(lastTouchX - x);
                    final int yDiff = (int) Math.abs(lastTouchY - y);

                    boolean xMoved = xDiff > touchSlop;
                    // X must strictly exceed the slop while Y counts from the slop itself. With
                    // slop 16, xDiff 20 and yDiff 10 claims the drag, but xDiff 20 and yDiff 16
                    // does not.
                    boolean yMoved = yDiff >= touchSlop;

                    if (xMoved && !yMoved && xDiff > yDiff) {
                        scrollState = 1;
                    }
                    break;

                default:
                    break;
            }

            // Not intercepting passes the event to children, so a down on an idle pager reaches
            // them first.
            if (scrollState == 0) {
                intercept = false;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("onTouchEvent", "ScrollX = " + getScrollX());
        // Listeners get the scroll offset only while it is below ScreenUtil.getShortSide.
        if (getScrollX() < ScreenUtil.getShortSide(getContext()))
            dispatchScroll(getScrollX());
        // Obtained lazily on the first event and recycled on ACTION_UP.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        int deltaX = 0;
        int deltaY = 0;
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                touchDownX = x;
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is the previous position minus the current one. A finger moving from 300
                // to 260 gives deltaX 40, which raises scrollX by 40 and shows more of the next
                // page.
                deltaX = (int) (lastTouchX - x);
                deltaY = (int) (lastTouchY - y);
                lastTouchX = x;
                lastTouchY = y;

                if (!horizontalScrollEnabled) {
                    deltaX = 0;
                }
                if (!verticalScrollEnabled) {
                    deltaY = 0;
                }
                if (deltaX != 0 || deltaX != 0) {
                    scrollBy(deltaX, deltaY);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                scrollState = 0;
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second, so the thresholds below are 600 px/s each
                // way.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                boolean edgeSwipe = false;
                // Positive velocity means the finger moved right, toward the previous page.
                if (velocityX > 600) {
                    // Fling hard enough to move left.
                    // Don't fling across more than one panel at a time.
                    if (horizontalScrollEnabled) {
                        if (currentPage > 0) {
                            snapToPage(currentPage - 1);
                        } else {
                            // On the only page, a fast rightward swipe longer than 1/5 of the
                            // child's width (216 px at 1080) reports an edge swipe instead of
                            // snapping back.
                            if (currentPage == 0 && getChildCount() == 1 && x - touchDownX > getChildAt(0).getWidth() * 1 / 5 && this.pageListener != null) {
                                edgeSwipe = true;
                                this.pageListener.onEdgeSwipe();
                            } else
                                snapToPage(currentPage);
                        }
                    }
                } else if (velocityX < -600
                        && currentPage < getChildCount() - 1) {
                    // Fling hard enough to move right
                    // Don't fling across more than one panel at a time.
                    if (horizontalScrollEnabled) {
                        if (currentPage + 1 == 2) {
                            snapToPage(1);
                        } else {
                            snapToPage(currentPage + 1);
                        }
                    }
                } else {
                    // A slow release dragged right more than 2/5 of the first child's width (432
                    // px at 1080) reports an edge swipe. No snap starts then, so the scroll stays
                    // where the finger left it. At least one child must exist.
                    if (x - touchDownX > getChildAt(0).getWidth() * 2 / 5 && this.pageListener != null) {
                        this.pageListener.onEdgeSwipe();
                        edgeSwipe = true;
                    }
                    if (!edgeSwipe) {
                        snapToNearestPage();
                    }
                }

                // Cleared so the next gesture's distance checks start from its own down point.
                touchDownX = 0;

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                scrollState = 0;
                break;
        }
        return true;
    }

    private float touchDownX;

    private void initScroller() {
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        currentPage = initialPage;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public void computeScroll() {
        // Returns true while the snap is animating. invalidate keeps frames coming, so this runs
        // again until the Scroller reports done.
        if (scroller.computeScrollOffset()) {
            if (getScrollX() != scroller.getCurrX()
                    || getScrollY() != scroller.getCurrY()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            invalidate(); // Keep on drawing until the animation has finished.

            // onPageSettled fires on the last animated frame with the page snapToPage already set.
            // The next frame, with no offset left, falls to the pendingPage branch, so
            // onPageSelected comes after it.
            if (scroller.isFinished()) {
                if (pageListener != null) {
                    pageListener.onPageSettled(getChildAt(currentPage), currentPage);
                }
                onScrollFinished();
            }

            if (getScrollX() < ScreenUtil.getShortSide(getContext()))
                dispatchScroll(getScrollX());
        } else if (pendingPage != -2) {
            // This is the end of a smooth scroll animation.
            int newPage = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
            currentPage = newPage;
            pendingPage = -2;
            dispatchPageSelected();
            if (scrollState == 0) {
                onScrollFinished();
            }
        }
        // Runs on every computeScroll, idle or animating, with the -2 sentinel passed through when
        // nothing is pending.
        if (scrollListener != null)
            scrollListener.onScrollUpdate(scroller.computeScrollOffset(), pendingPage, getScrollX(), getScrollY());
    }

    private void dispatchPageSelected() {
        if (pageListener != null) {
            pageListener.onPageSelected(getChildAt(currentPage), currentPage);
        }
    }

    public void setPageListener(PagerListener pageListener) {
        this.pageListener = pageListener;
    }

    private void onScrollFinished() {
    }

    public void dispatchScroll(int scrollx) {
        if (pageListener != null) {
            pageListener.onScrolled(scrollx);
        }
    }

    public void snapToPage(int whichPage) {
        Log.e("snapToScreen", "" + whichPage);
        // The target is clamped to existing pages. When the pager already sits there, nothing
        // starts and no page callbacks fire.
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        if (getScrollX() != (getWidth() * whichPage)) {
            final int newX = getWidth() * whichPage;
            final int delta = newX - getScrollX();
            // 2 ms per pixel, capped at 500 ms: a 200 px move takes 400 ms and a full 1080 px page
            // takes 500.
            final int duration = Math.abs(delta) * 2;
            final int gMaxDuration = 500;
            scroller.startScroll(getScrollX(), 0, delta, 0, duration <= gMaxDuration ? duration : gMaxDuration);
            currentPage = whichPage;
            pendingPage = whichPage;
            invalidate();
        }
    }

    public void snapToNearestPage() {
        final int pagelength = getWidth();
        // Adding a third of the width moves to the next page once two thirds of it is showing. At
        // width 1080, scrollX 720 gives (720+360)/1080 = 1, but 700 gives 0.
        int whichPage = (getScrollX() + pagelength / 3) / pagelength;
        if (whichPage == 0) {
            snapToPage(whichPage);
        } else if (whichPage == 2) {
            // A result of 2 goes to page 1, so a slow release never lands beyond the second page.
            snapToPage(1);
        } else {
            snapToPage(whichPage);
        }
    }

    public void setScrollListener(PagerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
