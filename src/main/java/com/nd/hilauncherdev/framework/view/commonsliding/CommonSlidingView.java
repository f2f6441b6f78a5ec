package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged grid. The data list holds groups ({@link SlidingItemBase}); each group is laid out as
 * pages of columns x rows item views, one {@link CommonLayout} per page, side by side. The pages
 * scroll horizontally by touch and snap to whole pages.
 * <p>
 * Subclasses make the item views by overriding {@link #getView} or {@link #createItemView}. Every
 * item view gets the tags R.id.common_view_holder ({@link SlidingViewHolder}) and
 * R.id.slidingview_item_tag_id ({@link SlidingItemTag}), and this view as its click and long-click
 * listener, which passes the clicks on to the item listeners.
 */
public abstract class CommonSlidingView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    private static final int SNAP_DURATION = 300;

    /** Group of each page, in page order. */
    protected List pages = new ArrayList();

    /** Group of the current page. */
    protected SlidingItemBase activeItem;

    /** Width of one page: the width of this view. */
    protected int pageWidth;

    protected Handler handler = new Handler();

    /** Indicator given through {@link #setLightbar(CommonLightbar)}. */
    protected CommonLightbar pageIndicator;

    /** Indicator given through {@link #setLightbar(SlidingCallback)}. */
    protected SlidingCallback lightbar;

    protected OnSlidingDataChangeListener dataChangeListener;

    private List dataList;
    private OnSlidingItemClickListener itemClickListener;
    private OnSlidingItemLongClickListener itemLongClickListener;
    private boolean loopScroll;
    private int currentScreen;
    /** Page a running snap ends on, or -1. */
    private int nextScreen = -1;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastMotionX;
    private boolean dragging;

    public CommonSlidingView(Context context) {
        this(context, null);
    }

    public CommonSlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        initInflater(context);
    }

    /**
     * Called once from the constructor, before the subclass's own constructor body runs.
     */
    protected void initInflater(Context context) {
    }

    /**
     * Makes the view of item.getDataList().get(position). By default asks
     * {@link #createItemView}. A null view leaves the cell empty.
     */
    public View getView(SlidingItemBase item, int position) {
        return createItemView(item, position);
    }

    /**
     * Makes the view of item.getDataList().get(position); null unless a subclass makes one.
     */
    public View createItemView(SlidingItemBase item, int position) {
        return null;
    }

    /**
     * Called after the pages were laid out again.
     */
    protected void scheduleItemAnimation() {
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        reLayout();
    }

    public List getDataList() {
        return dataList;
    }

    /**
     * The group at index in the data list, or null if there is none.
     */
    public SlidingItemBase getSlidingItemAt(int index) {
        if (dataList == null || index < 0 || index >= dataList.size()) return null;
        return (SlidingItemBase) dataList.get(index);
    }

    /**
     * With loop scrolling, flinging past the last page goes to the first and back.
     */
    public void setLoopScroll(boolean loopScroll) {
        this.loopScroll = loopScroll;
    }

    /** Same as {@link #setLoopScroll}. */
    public void setEndlessScrolling(boolean endless) {
        setLoopScroll(endless);
    }

    public void setLightbar(SlidingCallback lightbar) {
        this.lightbar = lightbar;
        lightbar.setSlidingView(this);
        lightbar.setPageCount(getScreenCount());
    }

    public void setLightbar(CommonLightbar lightbar) {
        pageIndicator = lightbar;
        lightbar.setPageCount(getScreenCount());
        lightbar.setCurrent(currentScreen);
    }

    public void setOnItemClickListener(OnSlidingItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnSlidingItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnDataChangeListener(OnSlidingDataChangeListener listener) {
        dataChangeListener = listener;
    }

    /**
     * Builds all pages again from the data list. The current page is kept if it still exists,
     * otherwise the last page becomes current.
     */
    public void reLayout() {
        removeAllViews();
        pages.clear();
        if (dataList != null) {
            for (int g = 0; g < dataList.size(); g++) {
                layoutItem((SlidingItemBase) dataList.get(g));
            }
        }
        int count = getScreenCount();
        if (currentScreen >= count) {
            currentScreen = Math.max(0, count - 1);
        }
        activeItem = pages.isEmpty() ? null : (SlidingItemBase) pages.get(currentScreen);
        scroller.forceFinished(true);
        nextScreen = -1;
        scrollTo(currentScreen * pageWidth, 0);
        if (lightbar != null) {
            lightbar.setPageCount(count);
        }
        if (pageIndicator != null) {
            pageIndicator.setPageCount(count);
            pageIndicator.setCurrent(currentScreen);
        }
        requestLayout();
        invalidate();
        scheduleItemAnimation();
    }

    /** Same as {@link #reLayout()}. */
    public void refreshLayout() {
        reLayout();
    }

    /**
     * Back to the first page.
     */
    public void resetLayout() {
        scroller.forceFinished(true);
        nextScreen = -1;
        activeItem = pages.isEmpty() ? null : (SlidingItemBase) pages.get(0);
        updatePageIndex(0);
        scrollTo(0, 0);
    }

    /**
     * Back to the first page, without page views; the next {@link #reLayout()} makes them again.
     */
    public void reset() {
        resetLayout();
        removeAllViews();
        pages.clear();
    }

    /**
     * Lays one group out as pages of columns x rows, e.g. 10 items in 3 x 3 make 2 pages.
     */
    private void layoutItem(SlidingItemBase item) {
        List items = item.getDataList();
        int perPage = Math.max(1, item.getColumnNum() * item.getRowNum());
        int size = items == null ? 0 : items.size();
        for (int start = 0; start < size; start += perPage) {
            CommonLayout page = createPageLayout(item);
            for (int i = start; i < size && i < start + perPage; i++) {
                View view = getView(item, i);
                if (view == null) continue;
                // Views a subclass keeps between layouts still sit in an old page.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                SlidingViewHolder holder = new SlidingViewHolder();
                holder.position = i;
                view.setTag(R.id.common_view_holder, holder);
                SlidingItemTag tag = new SlidingItemTag();
                tag.index = i;
                tag.item = items.get(i);
                view.setTag(R.id.slidingview_item_tag_id, tag);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                page.addView(view);
            }
            addView(page);
            pages.add(item);
        }
    }

    /**
     * Makes an empty page for item's views.
     */
    protected CommonLayout createPageLayout(SlidingItemBase item) {
        return new CommonLayout(getContext(), item);
    }

    public CommonLayout getPageLayout(int index) {
        return (CommonLayout) getChildAt(index);
    }

    public int getScreenCount() {
        return getChildCount();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Sets the current page without scrolling or telling the indicators.
     */
    public void setCurrentScreen(int screen) {
        currentScreen = screen;
    }

    /**
     * Makes page the current one and tells the indicators.
     */
    public void updatePageIndex(int page) {
        currentScreen = page;
        if (pageIndicator != null) {
            pageIndicator.setCurrent(page);
        }
        if (lightbar != null) {
            lightbar.onPageChanged(0, page);
        }
    }

    /**
     * Scrolls to page, e.g. from a fling. Out-of-range pages wrap round with loop scrolling and are
     * clamped otherwise.
     */
    protected void snapToScreen(int page) {
        int count = getScreenCount();
        if (count == 0) return;
        if (page < 0) {
            page = loopScroll ? count - 1 : 0;
        } else if (page >= count) {
            page = loopScroll ? 0 : count - 1;
        }
        nextScreen = page;
        int dx = page * pageWidth - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(SNAP_DURATION, Math.abs(dx)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != -1) {
            int page = nextScreen;
            nextScreen = -1;
            if (page < pages.size()) {
                activeItem = (SlidingItemBase) pages.get(page);
            }
            updatePageIndex(page);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (lightbar != null) {
            lightbar.setScrollPosition(l);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (width != pageWidth) {
            pageWidth = width;
            if (scroller.isFinished()) {
                scrollTo(currentScreen * pageWidth, 0);
            }
            // The indicator can place its marks only once the page width is known.
            if (lightbar != null) {
                lightbar.setScrollPosition(getScrollX());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch during a snap takes the pages over at once.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (nextScreen != -1) {
                        if (nextScreen < pages.size()) {
                            activeItem = (SlidingItemBase) pages.get(nextScreen);
                        }
                        updatePageIndex(nextScreen);
                    }
                    nextScreen = -1;
                }
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                    lastMotionX = ev.getX();
                }
                if (dragging) {
                    int delta = (int) (lastMotionX - ev.getX());
                    lastMotionX -= delta;
                    int max = Math.max(0, (getScreenCount() - 1) * pageWidth);
                    int x = Math.max(0, Math.min(max, getScrollX() + delta));
                    scrollTo(x, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    if (velocity > minFlingVelocity) {
                        snapToScreen(currentScreen - 1);
                    } else if (velocity < -minFlingVelocity) {
                        snapToScreen(currentScreen + 1);
                    } else {
                        snapToNearest();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToNearest();
                }
                endTouch();
                break;
        }
        return true;
    }

    private void snapToNearest() {
        if (pageWidth > 0) {
            snapToScreen((getScrollX() + pageWidth / 2) / pageWidth);
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onClick(View v) {
        int screen = pageOf(v);
        SlidingViewHolder holder = (SlidingViewHolder) v.getTag(R.id.common_view_holder);
        if (itemClickListener == null || holder == null || screen < 0) return;
        itemClickListener.onItemClick(v, holder.position, screen, ((ViewGroup) v.getParent()).indexOfChild(v),
                (SlidingItemBase) pages.get(screen));
    }

    @Override
    public boolean onLongClick(View v) {
        int screen = pageOf(v);
        SlidingViewHolder holder = (SlidingViewHolder) v.getTag(R.id.common_view_holder);
        if (itemLongClickListener == null || holder == null || screen < 0) return false;
        return itemLongClickListener.onItemLongClick(v, holder.position, screen,
                ((ViewGroup) v.getParent()).indexOfChild(v), (SlidingItemBase) pages.get(screen));
    }

    /** Page of an item view, or -1 if it is on none. */
    private int pageOf(View v) {
        if (!(v.getParent() instanceof View)) return -1;
        int screen = indexOfChild((View) v.getParent());
        return screen < pages.size() ? screen : -1;
    }
}
