/*
 * Lays out one page view per item in a horizontal row and moves between pages by scrolling the
 * group itself, so page i rests at scrollX i * pageStride. Pages are built by populatePages on the
 * first layout after setItems, sized from the view height and an aspect ratio. Touch handling
 * starts a drag past touch slop, limits overscroll at the ends, and on release either flings to a
 * neighbouring page or snaps to the nearest one through smoothScrollToPage. computeScroll drives
 * the Scroller and, once it finishes, resolves the pending target page, wraps it when looping, and
 * calls the onScrollSettled hook.
 */
package com.nd.hilauncherdev.framework.view.viewPagerGallery;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.List;

/**
 * A horizontally scrolling gallery whose pages are sized from the view height
 * and a width/height ratio.
 */
public abstract class ViewPagerGallery extends ViewGroup {

    /**
     * Size from the last onMeasure; page sizes and the peek limit are derived from it.
     */
    protected int measuredWidth;
    protected int measuredHeight;
    protected int pageWidth;
    protected int pageHeight;
    /**
     * Gap between neighbouring pages, 10dp converted to pixels in init; half of it is placed
     * before the first page.
     */
    protected int pageSpacing;
    protected ViewGroup.LayoutParams childLayoutParams;
    /**
     * How far scrolling may run past the first or last page when not looping: a fifth of the
     * measured width.
     */
    protected int peekWidth = 0;
    protected Scroller scroller;
    /**
     * False until pages are built; setItems resets it so the next onLayout rebuilds them.
     */
    protected boolean laidOut = false;
    /**
     * -999 means no scroll target is pending; otherwise it is the page a running or just-finished
     * scroll is heading to, which may be -1 or the page count while looping.
     */
    protected int targetPage = -999;
    private int touchSlop;
    private int maxFlingVelocity;
    /**
     * One of the TOUCH_STATE values; onInterceptTouchEvent treats anything but RESET as owning the
     * gesture.
     */
    private int touchState = TOUCH_STATE_RESET;
    private float lastTouchX;
    private boolean dragging = false;
    private VelocityTracker velocityTracker;
    private java.util.List items;
    private boolean looping = false;
    /**
     * Page the gallery is at, or during an animated scroll the page it is moving to, since
     * smoothScrollToPage sets it before the animation ends.
     */
    private int currentPage = 0;
    private float aspectRatio = 0.5625f;
    private RectF pageRect;
    /**
     * Distance in pixels between the scroll positions of neighbouring pages: pageWidth plus
     * pageSpacing.
     */
    private int pageStride;
    /**
     * Set when an animated scroll starts so computeScroll calls onScrollSettled once it ends; a
     * touch that aborts the scroll clears it.
     */
    private boolean pendingSettle = false;

    /**
     * Same value as LayoutParams.MATCH_PARENT, so getChildMeasureSpec turns the page size into an
     * exact spec.
     */
    private static final int USE_INHERIT = -1;
    private static final int TOUCH_STATE_RESET = 0;
    private static final int TOUCH_STATE_DOWN = 1;
    private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 2;


    /**
     * Supplies the view for one item; returning null yields an empty ImageView page so the page
     * count still matches the list.
     */
    public abstract View getView(List items, int position);

    /**
     * Subclass hook run at the end of init, after the scroller and the spacing exist.
     */
    protected abstract void onInit(Context context);


    public ViewPagerGallery(Context context) {
        super(context);
        init(context);
    }


    public ViewPagerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ViewPagerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Each constructor calls this to read the platform touch slop and fling limit and to create
     * the scroller before onInit runs.
     */
    public void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(getContext());
        childLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageSpacing = DisplayUtils.dipToPx(getContext(), 10.0f);
        onInit(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        peekWidth = measuredWidth / 5;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!laidOut) {
            laidOut = true;
            populatePages();
        }
        // With no animation pending, each layout snaps to currentPage; scrollToPage does nothing
        // if the view is already there.
        if (targetPage == -999) {
            scrollToPage(currentPage);
        }
        invalidate();
    }


    protected void populatePages() {
        // A missing or empty list builds nothing and leaves the existing children in place.
        if (this.items == null || this.items.size() <= 0) {
            return;
        }
        removeAllViews();
        // Sizes are recomputed from the current measurement before the specs and positions below
        // use them.
        computePageSizes();
        View pageView;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(USE_INHERIT, USE_INHERIT);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(pageHeight,
                MeasureSpec.EXACTLY), 0, layoutParams.height);
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(pageWidth,
                MeasureSpec.EXACTLY), 0, layoutParams.width);
        int splacing = pageSpacing / 2;
        // Page i starts at i * pageStride + pageSpacing / 2 and spans pageWidth: with pageWidth
        // 450 and pageSpacing 20, page 2 runs from 950 to 1400, and scrolling to 2 * 470 = 940
        // leaves a 10px gap at the left edge.
        for (int index = 0; index < items.size(); index++) {
            pageView = getView(items, index);
            if (pageView == null) {
                pageView = new ImageView(getContext());
            }
            pageView.setLayoutParams(layoutParams);
            pageView.measure(widthSpec, heightSpec);
            // a single page is centered, several pages are laid out side by side
            if (items.size() == 1) {
                pageView.layout(
                        (int) pageRect.left,
                        (int) pageRect.top,
                        (int) pageRect.right,
                        (int) pageRect.bottom
                );
            } else {
                pageView.layout(
                        (pageWidth * index) + splacing,
                        getPaddingTop(),
                        (((index + 1) * pageWidth) + splacing),
                        measuredHeight - getPaddingBottom()
                );
            }
            // addViewInLayout attaches the page without requesting another layout, since this runs
            // inside onLayout.
            addViewInLayout(pageView, getChildCount(), childLayoutParams, true);
            splacing += pageSpacing;
        }
    }


    /**
     * Height fills the padded area and width follows the ratio, so 800px tall with ratio 0.5625
     * gives 450px wide; pageRect centres one such page for the single-item case.
     */
    private void computePageSizes() {
        pageHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
        pageWidth = (int) (pageHeight * aspectRatio);
        pageStride = pageWidth + pageSpacing;
        pageRect = new RectF(
                (measuredWidth - pageWidth) / 2,
                getPaddingTop(),
                (measuredWidth + pageWidth) / 2,
                measuredHeight - getPaddingBottom()
        );
    }


    protected void checkStartDrag(float x, float y) {
        int xDiff = (int) Math.abs(lastTouchX - x);
        // A drag starts only for horizontal movement beyond touch slop from lastTouchX; vertical
        // motion is ignored.
        if (!dragging && (xDiff > touchSlop) && touchState != 3) {
            touchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
            dragging = true;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Once horizontal scrolling is under way, further moves are taken without re-checking.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState == TOUCH_STATE_HORIZONTAL_SCROLLING)) {
            return true;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                if (scroller.isFinished()) {
                    touchState = TOUCH_STATE_RESET;
                    dragging = false;
                } else {
                    // a running scroll is taken over by the new touch
                    touchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_RESET;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(x, y);
                break;
        }
        // True when a drag has started or a scroll was running at touch-down, so the gesture goes
        // to onTouchEvent instead of the pages.
        return touchState != TOUCH_STATE_RESET;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching during an animation stops it and jumps straight to currentPage, which
                // already holds the target, and drops the pending settle callback.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    setCurrentPage(currentPage);
                    scrollTo(currentPage * pageStride, getScrollY());
                    targetPage = -999;
                    pendingSettle = false;
                    dragging = false;
                }
                touchState = TOUCH_STATE_DOWN;
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(x, y);
                if ((touchState == TOUCH_STATE_HORIZONTAL_SCROLLING || touchState == TOUCH_STATE_DOWN) && dragging) {
                    int deltaX = (int) (lastTouchX - x);
                    lastTouchX = x;
                    // Moving content right is allowed while scrollX is above -peekWidth, or above
                    // one stride before page 0 when looping.
                    if (deltaX < 0) {
                        if (getScrollX() > (looping ? -pageStride : -peekWidth)) {
                            scrollBy(deltaX, 0);
                        }
                    } else if (deltaX > 0) {
                        // Room left before the last page's scroll position; the same peek, or a
                        // full stride when looping, is allowed beyond it.
                        int availableToScroll = (getChildCount() - 1) * pageStride - getScrollX();
                        if (availableToScroll + (looping ? pageStride : peekWidth) > 0) {
                            scrollBy(deltaX, 0);
                        }
                    }
                    // Rounds to the nearest page: with pageStride 470, scrollX 300 gives floor(535
                    // / 470) = 1.
                    targetPage = (int) FloatMath.floor((float) (getScrollX() + pageStride / 2) / pageStride);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the platform maximum; positive means
                // the finger moved right.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                int currentPageIndex = (int) FloatMath.floor((float) (getScrollX() + pageStride / 2) / pageStride);
                float fractionCurrentPage = (float) getScrollX() / pageStride;
                // A rightward fling above 500 px/s goes back one page unless the drag already
                // passed it: currentPage 2 at scrollX 900 rounds to index 2 with fraction 1.91, so
                // page min(2, 1) = 1 is chosen. Leftward flings mirror this, and slower releases
                // snap to the nearest page.
                if (velocityX > 500 && currentPage > (looping ? -1 : 0)) {
                    //jump to the left page due velocity
                    smoothScrollToPage(Math.min(currentPageIndex, fractionCurrentPage < currentPageIndex ? currentPage - 1 : currentPage), velocityX);
                } else if (velocityX < -500 && currentPage < getChildCount() - (looping ? 0 : 1)) {
                    //jump to the right page due velocity
                    smoothScrollToPage(Math.max(currentPageIndex, fractionCurrentPage > currentPageIndex ? currentPage + 1 : currentPage), velocityX);
                } else {
                    //snap to the nearest page
                    scrollToPage(currentPageIndex);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = TOUCH_STATE_RESET;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_RESET;
                // A cancelled gesture returns to currentPage.
                scrollToPage(currentPage);
                break;
        }
        return true;
    }





    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its position and asks for another draw.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (targetPage != -999) {
            // Looping targets -1 and the page count lie one stride beyond the ends, so the scroll
            // is shifted by a full row to show the same picture at the real last or first page:
            // with 4 pages and stride 470, -470 becomes 1410 = 3 * 470.
            if ((targetPage == -1) && looping) {
                setCurrentPage(getChildCount() - 1);
                scrollTo((getChildCount() * pageStride) + getScrollX(), getScrollY());
            } else if ((targetPage == getChildCount()) && looping) {
                setCurrentPage(0);
                scrollTo(getScrollX() - (getChildCount() * pageStride), getScrollY());
            } else {
                setCurrentPage(Math.max(0, Math.min(targetPage, getChildCount() - 1)));
            }
            targetPage = -999;
            if (pendingSettle) {
                onScrollSettled();
                pendingSettle = false;
            }
        }
    }


    public void scrollToPage(int page) {
        smoothScrollToPage(page, 0);
    }


    public void smoothScrollToPage(int page, int velocityX) {
        // Targets are clamped to 0 through count - 1, or -1 through count when looping.
        page = Math.max((looping ? -1 : 0), Math.min(page, getChildCount() - (looping ? 0 : 1)));
        // Already at the target means no animation, no target and no settle callback.
        if (getScrollX() != (pageStride * page)) {
            targetPage = page;
            final int delta = pageStride * targetPage - getScrollX();
            // Duration uses currentPage before it is updated below: 150ms (210ms with slow
            // animation) per page moved plus one, so one page takes 300ms. A fling adds duration /
            // (velocity / 2500) * 0.4, so 2500 px/s adds 120ms and 5000 px/s adds 60ms; a plain
            // snap adds 200ms.
            int duration = (Math.max(1, Math.abs(targetPage - currentPage)) + 1) * (ActivityHelper.prefersSlowAnimation(this) ? 210 : 150);
            int velocity = Math.abs(velocityX);
            if (velocity > 0) {
                duration += (duration / (velocity / 2500.0f)) * 0.4f;
            } else {
                duration += 200;
            }
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            pendingSettle = true;
            // currentPage takes the wrapped target now, before the animation finishes.
            currentPage = ((targetPage == -1) && looping) ? getChildCount() - 1 : ((targetPage == getChildCount()) && looping) ?
                    0 : Math.max(0, Math.min(targetPage, getChildCount() - 1));
            invalidate();
        }
    }


    /**
     * Hook called once after each animated scroll finishes in computeScroll; it does nothing here.
     */
    protected void onScrollSettled() {

    }


    public void setItems(List items) {
        setItems(items, 0.5625f);
    }


    public void setItems(List items, float aspectRatio) {
        // An empty list is ignored and the current pages stay.
        if (items.size() == 0) {
            return;
        }
        this.items = items;
        this.aspectRatio = aspectRatio;
        // Clearing laidOut and requesting layout makes the next onLayout rebuild every page from
        // the new list.
        this.laidOut = false;
        requestLayout();
    }


    /**
     * Called when a scroll settles or a touch aborts one; subclasses can override it to follow
     * page changes.
     */
    protected void setCurrentPage(int p) {
        currentPage = p;
    }


}
