/*
 * A horizontally paging ViewGroup that lays its children side by side, one page per view width,
 * and moves between them by finger drags and by Scroller-driven snap animations. Touch input flows
 * through onInterceptTouchEvent, which decides whether to take the gesture, and then onTouchEvent,
 * which scrolls the content and picks a target page on release. Both scrollToPage and
 * computeScroll report the scroll position to the linked MyPhoneViewPagerTab, so setTab must be
 * called before any scrolling happens. A nested scrolling child can report its own page state
 * through onScrolled. On each ACTION_DOWN that state is cleared, and it then limits when this
 * pager intercepts horizontal moves.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyPhoneViewPager extends ViewGroup implements
        OnScrollListener {

    /**
     * Animates the snaps that scrollToPage starts. computeScroll reads its position on every frame
     * and applies it.
     */
    private Scroller scroller;

    /**
     * A value of -1 means no initial page was requested. It is read only during the first measure
     * pass.
     */
    private int pendingPage = -1;

    private MyPhoneViewPagerTab tab;

    private float lastTouchX;
    private float lastTouchY;

    /**
     * 0 means idle and 1 means the pager owns the gesture. onInterceptTouchEvent intercepts
     * whenever it is nonzero.
     */
    private int touchState = 0;

    private int currentPage;

    private int touchSlop;
    private static final int SNAP_VELOCITY = 600;

    /**
     * Makes the initial scroll in onMeasure run once only, so later measure passes keep the user's
     * position.
     */
    private boolean needsInitialScroll = true;

    private OnScrollListener interceptListener;

    /**
     * This and the next three fields hold the state last reported through onScrolled.
     * resetInterceptState clears them on every ACTION_DOWN.
     */
    private boolean interceptActive = false;

    private boolean interceptFlag = false;

    private int pageCount = 0;

    private int interceptPosition = 0;

    private VelocityTracker velocityTracker;

    private boolean scrollEnabled = true;

    private OverscrollListener overscrollListener;

    private PageChangeListener pageChangeListener;

    public MyPhoneViewPager(Context context) {
        super(context);
        init(context);
    }

    public MyPhoneViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPhoneViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Children are laid out width apart, so page n starts at scrollX = n * width.
        if (needsInitialScroll) {
            if (pendingPage != -1 && pendingPage >= 0
                    && pendingPage < getChildCount()) {
                scrollTo(pendingPage * width, 0);
            } else {
                // With no valid pending page, the middle page is used. For example, 5 children
                // give (5-1)/2 = 2, and 4 children give 1.
                currentPage = (getChildCount() - 1) / 2;
                scrollTo(currentPage * width, 0);
            }
            needsInitialScroll = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int currentX = 0;

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no slot, so later children shift left and page indices stop
            // matching child indices.
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                child.layout(currentX, 0, currentX + childWidth, childHeight);
                currentX += childWidth;
            }
        }

    }

    public void snapToNearestPage() {
        int width = getWidth();
        // Adding half a width rounds to the nearest page. For example, width 1080 and scrollX 1700
        // give (1700+540)/1080 = 2.
        int page = (getScrollX() + (width / 2)) / width;
        scrollToPage(page);
    }

    public void scrollToPage(int page) {
        // The listener fires before clamping, so a request past the last page still snaps to the
        // last page.
        if (page >= getChildCount()) {
            if (overscrollListener != null)
                overscrollListener.onOverscroll();
        }
        page = Math.max(0, Math.min(page, (getChildCount() - 1)));
        if (getScrollX() != (page * getWidth())) {
            int delta = (getWidth() * page) - getScrollX();
            // Each pixel of travel takes 2 ms, capped at 500 ms. A 200 px move lasts 400 ms, and a
            // full 1080 px page hits the cap.
            int duration = Math.abs(delta) * 2;
            if (duration > 500) {
                duration = 500;
            }
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            // currentPage changes at once, but the change listener only fires from computeScroll
            // once the animation finishes.
            currentPage = page;
            invalidate();
        } else if (currentPage != page) {
            currentPage = page;
            if (pageChangeListener != null)
                pageChangeListener.onPageChanged(currentPage);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            tab.onPagerScrolled(scroller.getCurrX());
            // At the end of an animation the tab's selection is corrected to the tab whose centre
            // lies under the indicator bounds.
            if (scroller.isFinished()) {
                // 修正虚拟指示条位置
                tab.syncIndicatorWithSelection();
                if (pageChangeListener != null)
                    pageChangeListener.onPageChanged(currentPage);
            }
        }

        // This runs on every frame, animating or not, so the tab highlights whichever page is
        // nearest even in the middle of a drag.
        int width = getWidth();
        if (width != 0) {
            int page = (getScrollX() + (width / 2)) / width;
            tab.setSelectedIndex(page);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                this.lastTouchX = x;
                this.lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved left, which scrolls the content right
                // toward later pages.
                int deltaX = (int) (lastTouchX - x);
                this.lastTouchX = x;
                this.lastTouchY = y;
                if (scrollEnabled) {
                    // Clamps the scroll to [0, width*(count-1)] so a drag cannot pull past the
                    // first or last page.
                    if (getScrollX() + deltaX <= 0) {
                        deltaX = 0 - getScrollX();
                    }
                    if (getScrollX() + deltaX >= (getWidth() * (getChildCount() - 1))) {
                        deltaX = getWidth() * (getChildCount() - 1)
                                - getScrollX();
                    }

                    scrollBy(deltaX, 0);
                    tab.onPagerScrolled(getScrollX());
                }
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);

                // Velocity is in pixels per second. A positive value means a rightward fling,
                // which goes back one page.
                int velocityX = (int) velocityTracker.getXVelocity();

                // A fling is measured from currentPage rather than the nearest page. A slow
                // release, or a fling at either end, snaps to the nearest page instead.
                if (velocityX > SNAP_VELOCITY && currentPage > 0) {
                    if (scrollEnabled) {
                        scrollToPage(currentPage - 1);
                    }
                } else if (velocityX < -SNAP_VELOCITY
                        && currentPage < (getChildCount() - 1)) {
                    if (scrollEnabled) {
                        scrollToPage(currentPage + 1);
                    }
                } else {
                    snapToNearestPage();
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                snapToNearestPage();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean flag = true;
        int action = ev.getAction();
        // Once a drag is owned and no nested child is active, moves are taken straight away
        // without rechecking.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0
                && !interceptActive) {
            return flag;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = x;
                lastTouchY = y;

                resetInterceptState();

                if (interceptListener != null) {
                    interceptListener.onScrolled(true, false, this.getChildCount(), currentPage);
                }
                // If a snap is still running when the finger goes down, the pager claims the
                // gesture at once so it can be caught mid-flight.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(lastTouchX - x);
                int yDiff = (int) Math.abs(lastTouchY - y);
                // A drag counts as horizontal only when it passes the touch slop in x, stays under
                // it in y, and x is the larger of the two.
                if (xDiff > touchSlop && (yDiff < touchSlop) && (xDiff > yDiff)) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
            default:
                break;
        }
        flag =  (touchState != 0);
        // action is reused to hold the horizontal distance. Because lastTouchX is not updated on
        // MOVE here, the distance is measured from the down point.
        action = (int) (lastTouchX - x);
        // While a nested child is active, a block request always leaves the gesture to the child.
        // Otherwise the pager intercepts only when the child is at its edge in the swipe
        // direction: a rightward swipe with the child on its first page, or a leftward swipe with
        // it on its last.
        if (interceptActive && Math.abs(action) > touchSlop) {
            if (interceptFlag) {
                flag = false;
            } else if ((action < 0 && interceptPosition == 0)
                    || (action > 0 && interceptPosition == pageCount - 1)) {
                // 已到内层边界时才由本控件拦截
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public void setTab(MyPhoneViewPagerTab tab) {
        this.tab = tab;
    }


    /**
     * This must be called before the first measure to decide the starting scroll. It also sets
     * currentPage at once.
     */
    public void setInitialPage(int page) {
        pendingPage = page;
        currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onScrolled(boolean active, boolean blockIntercept, int count, int position) {
        // Reports with an out-of-range position are ignored. For example, count 3 with position 3
        // leaves the previous state in place.
        if (count > 0 && position >= 0 && position < count) {
            interceptActive = active;
            interceptFlag = blockIntercept;
            pageCount = count;
            interceptPosition = position;
        }
    }

    /**
     * After this reset, interceptActive is false until a child reports again, so the edge check in
     * onInterceptTouchEvent is skipped.
     */
    public void resetInterceptState() {
        interceptActive = false;
        interceptFlag = false;
        pageCount = 0;
        interceptPosition = 0;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
