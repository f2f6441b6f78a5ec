package com.nd.hilauncherdev.framework.view.draggersliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingCallback;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingItemTag;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingDataItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemIndex;
import com.nd.hilauncherdev.launcher.delayedtask.DragInfo;
import com.nd.hilauncherdev.launcher.delayedtask.DragListener;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.DropTarget;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sliding grid whose items can be dragged to another cell, also on another page: holding a
 * dragged item near the left or right edge turns the page. It is the drag source of its items and
 * takes their drops back; told of every drag's start and end, it drops a pending page turn.
 * <p>
 * Subclasses make the item views by overriding {@link #onGetItemView} or {@link #getItemView}. The
 * drag hooks (onDragStart, onItemMoved, reorderOnDrop, onDragEnd) tell them how a drag goes.
 */
public abstract class DraggerSlidingView extends CommonSlidingView implements DragTarget, DropTarget, DragListener {

    /** How long a drag must stay at an edge before the page turns, in ms. */
    private static final int EDGE_DELAY = 500;

    /** View of the item being dragged. */
    protected View draggingView;

    /** Group of the item being dragged. */
    protected SlidingItemBase dragData;

    /** Item being dragged. */
    protected Object draggingInfo;

    /** Item views of the current layout, in layout order. */
    protected List itemViews = new ArrayList();

    /**
     * Item views by their data item; {@link #reLayout()} uses them again, {@link #refreshLayout()}
     * makes new ones.
     */
    protected Map cachedViews = new IdentityHashMap();

    /** Delay of the relayout after a drop, in ms. */
    protected int refreshDelay = 300;

    private DragInfo dragController;

    /** Pending page turn while a drag rests at an edge. */
    private Runnable edgeTask;

    public DraggerSlidingView(Context context) {
        super(context);
    }

    public DraggerSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggerSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initInflater(Context context) {
        initView(context);
    }

    /**
     * Called once from the constructor, before the subclass's own constructor body runs.
     */
    protected void initView(Context context) {
    }

    @Override
    public View getView(SlidingItemBase item, int position) {
        Object data = item.getDataList().get(position);
        View view = (View) cachedViews.get(data);
        if (view == null) {
            view = onGetItemView(item, position);
            if (view == null) return null;
            cachedViews.put(data, view);
        }
        itemViews.add(view);
        return view;
    }

    /**
     * Makes the view of item.getDataList().get(position). By default asks {@link #getItemView}.
     */
    public View onGetItemView(SlidingItemBase item, int position) {
        return getItemView(item, position);
    }

    /**
     * Makes the view of item.getDataList().get(position); null unless a subclass makes one.
     */
    public View getItemView(SlidingItemBase item, int position) {
        return null;
    }

    /**
     * Kind of the items this view holds; 0 unless a subclass says otherwise.
     */
    public int getItemType() {
        return 0;
    }

    /**
     * Called for each group before it is laid out, with the indicator (may be null); a subclass may
     * put the group's data list in order here.
     */
    public void sortItems(SlidingItemBase item, SlidingCallback callback) {
    }

    /**
     * Called after the pages were laid out again.
     */
    protected void onLayoutFinished() {
    }

    @Override
    public void reLayout() {
        itemViews.clear();
        List dataList = getDataList();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                sortItems((SlidingItemBase) dataList.get(i), lightbar);
            }
        }
        super.reLayout();
        // Views of items no longer in the data are not kept.
        Map kept = new IdentityHashMap();
        for (int i = 0; i < itemViews.size(); i++) {
            View view = (View) itemViews.get(i);
            kept.put(((SlidingItemTag) view.getTag(R.id.slidingview_item_tag_id)).item, view);
        }
        cachedViews = kept;
        onLayoutFinished();
    }

    /**
     * Builds all pages again with new item views.
     */
    @Override
    public void refreshLayout() {
        cachedViews.clear();
        super.refreshLayout();
    }

    /** Same as {@link #refreshLayout()}: shows the data list as it is now. */
    public void refreshData() {
        refreshLayout();
    }

    @Override
    public void reset() {
        itemViews.clear();
        cachedViews.clear();
        super.reset();
    }

    /**
     * Called when the view is hidden: lets the page views go; the next layout makes new ones.
     */
    public void onHide() {
        reset();
    }

    @Override
    protected CommonLayout createPageLayout(SlidingItemBase item) {
        return new DraggerLayout(getContext(), item);
    }

    public List getList() {
        return getDataList();
    }

    public void setList(List list) {
        setDataList(list);
    }

    /** Same as {@link #getSlidingItemAt(int)}. */
    public SlidingItemBase getData(int index) {
        return getSlidingItemAt(index);
    }

    /** Same as {@link #getSlidingItemAt(int)}. */
    public SlidingItemBase getSlidingData(int index) {
        return getSlidingItemAt(index);
    }

    /** The current page; subclasses may count otherwise. */
    public int getCurrentPage() {
        return getCurrentScreen();
    }

    /** The current page; subclasses may count otherwise. */
    public int getCurrentIndex() {
        return getCurrentScreen();
    }

    public void setDragController(DragInfo dragController) {
        this.dragController = dragController;
    }

    /**
     * Starts dragging an item view. Needs a drag controller.
     *
     * @param view the item view
     * @param position the item's index in its group's data list
     * @param screen the page the view is on
     * @param dragInfo the item
     */
    public void startDrag(View view, int position, int screen, Object dragInfo) {
        if (dragController == null || screen < 0 || screen >= pages.size()) return;
        draggingView = view;
        draggingInfo = dragInfo;
        dragData = (SlidingItemBase) pages.get(screen);
        onDragStart(view, position, dragData.getDataList().size(), dragInfo);
        dragController.startDrag(view, this, dragInfo, null);
    }

    /**
     * A drag of the item at index, one of itemCount in its group, starts.
     */
    public void onDragStart(View view, int index, int itemCount, Object dragInfo) {
    }

    /**
     * The drag of view ended; success tells whether it was dropped somewhere.
     */
    public void onDragEnd(View view, boolean success) {
        cancelEdgeTask();
        draggingView = null;
        draggingInfo = null;
        dragData = null;
    }

    /**
     * A drag starts somewhere: no page turn is left pending from an earlier one.
     */
    public void onDragStart(DragTarget source, Object dragInfo) {
        cancelEdgeTask();
    }

    /**
     * A drag ended, wherever it went: a pending page turn is dropped.
     */
    public void onDragEnd() {
        cancelEdgeTask();
    }

    /**
     * A dropped item moved; holder.position is its new index in item's data list.
     */
    public void onItemMoved(SlidingItemBase item, SlidingViewHolder holder) {
    }

    /**
     * An item dragged from here was dropped back here; oldPane's data list is already in the new
     * order and tag holds the item with the index it had before.
     */
    public void reorderOnDrop(SlidingItemBase oldPane, SlidingItemTag tag) {
    }

    /**
     * As drag source: the drag ended on target.
     */
    public void onDropCompleted(View target, boolean success) {
        if (success && target == this && draggingView != null && dragData != null) {
            reorderOnDrop(dragData, (SlidingItemTag) draggingView.getTag(R.id.slidingview_item_tag_id));
        }
        onDragEnd(draggingView, success);
    }

    /** Only items dragged from this view are taken. */
    public boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return source == this && dragData != null;
    }

    public void onDragEnter(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        cancelEdgeTask();
    }

    /**
     * Turns the page when the drag rests within a tenth of the width of the left or right edge.
     */
    public void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        int edge = pageWidth / 10;
        int direction = 0;
        if (x < edge && getCurrentScreen() > 0) {
            direction = -1;
        } else if (x > pageWidth - edge && getCurrentScreen() < getScreenCount() - 1) {
            direction = 1;
        }
        if (direction == 0) {
            cancelEdgeTask();
        } else if (edgeTask == null) {
            final int page = getCurrentScreen() + direction;
            edgeTask = new Runnable() {
                public void run() {
                    edgeTask = null;
                    snapToScreen(page);
                }
            };
            handler.postDelayed(edgeTask, EDGE_DELAY);
        }
    }

    public void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        cancelEdgeTask();
    }

    /**
     * Moves the dragged item to the cell under (x, y) on the current page, or to the end if that
     * cell is empty, renumbers the items, and lays the pages out again once the drag has settled.
     */
    public void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        cancelEdgeTask();
        if (source != this || dragData == null) return;
        List items = dragData.getDataList();
        int from = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == dragInfo) {
                from = i;
                break;
            }
        }
        int to = positionAt(dragData, x, y);
        if (from < 0 || to < 0) return;
        to = Math.min(to, items.size() - 1);
        if (to != from) {
            items.add(to, items.remove(from));
            renumber(items);
            SlidingViewHolder holder = new SlidingViewHolder();
            holder.position = to;
            onItemMoved(dragData, holder);
            if (dataChangeListener != null) {
                dataChangeListener.onDataChanged(items, to, from);
            }
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                reLayout();
            }
        }, refreshDelay);
    }

    /**
     * Gives each item its place in the list as page, index or position, so that sorting by them
     * keeps the new order.
     */
    private static void renumber(List items) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof SlidingItem) {
                ((SlidingItem) item).setPage(i);
            }
            if (item instanceof SlidingItemIndex) {
                ((SlidingItemIndex) item).setIndex(i);
            }
            if (item instanceof SlidingDataItem) {
                ((SlidingDataItem) item).setPosition(i);
            }
        }
    }

    /**
     * Index in item's data list of the cell under (x, y) on the current page, or -1 if the current
     * page is not one of item's. With 4 x 4 cells, (x, y) in cell 5 of item's second page gives 21.
     */
    private int positionAt(SlidingItemBase item, int x, int y) {
        int firstPage = pages.indexOf(item);
        int page = getCurrentScreen();
        if (firstPage < 0 || page < firstPage || page >= pages.size() || pages.get(page) != item
                || pageWidth <= 0 || getHeight() <= 0) {
            return -1;
        }
        int columns = Math.max(1, item.getColumnNum());
        int rows = Math.max(1, item.getRowNum());
        int column = Math.max(0, Math.min(columns - 1, x * columns / pageWidth));
        int row = Math.max(0, Math.min(rows - 1, y * rows / getHeight()));
        return (page - firstPage) * columns * rows + row * columns + column;
    }

    private void cancelEdgeTask() {
        if (edgeTask != null) {
            handler.removeCallbacks(edgeTask);
            edgeTask = null;
        }
    }
}
