package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;

import java.util.ArrayList;

/**
 * 桌面的一屏：按网格摆放项目
 * <p>
 * The grid has CellMetrics' columns and rows. Each child sits in the cells its LayoutParams name
 * (cellX, cellY, spanX, spanY); a child with fixed LayoutParams sits at its pixel x and y instead
 * (a tip bubble) and takes no cell. The occupied cells are kept in a cache that follows the
 * children added and removed; refreshCache() builds it again after LayoutParams were changed by
 * hand.
 */
public class CellLayout extends ViewGroup {

    private int columns;
    private int rows;
    private int cellWidth;
    private int cellHeight;

    /** occupied[x][y] is true if a child takes cell (x, y). */
    private boolean[][] occupied;

    private int screenIndex = -1;
    private ScreenViewGroup workspace;

    private final CellInfo cellInfo = new CellInfo();
    private final Rect hitRect = new Rect();

    public CellLayout(Context context) {
        super(context);
        setHapticFeedbackEnabled(false);
        setupCells();
    }

    /**
     * Reads the grid size from CellMetrics again; children keep their cells.
     */
    public void setupCells() {
        columns = Math.max(1, CellMetrics.getColumnCount());
        rows = Math.max(1, CellMetrics.getRowCount());
        occupied = new boolean[columns][rows];
        refreshCache();
        requestLayout();
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setWorkspace(ScreenViewGroup workspace) {
        this.workspace = workspace;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * Share of the screen height this layout takes, e.g. 1600 of 1920 gives 0.83; 1 before it was
     * measured.
     */
    public float getHeightScale() {
        int screenHeight = DisplayUtils.getScreenSize()[1];
        if (getMeasuredHeight() <= 0 || screenHeight <= 0) {
            return 1f;
        }
        return Math.min(1f, (float) getMeasuredHeight() / screenHeight);
    }

    // ------------------------------------------------------------------
    // Occupied cells

    /**
     * Builds the cache of occupied cells again from the children's LayoutParams.
     */
    public void refreshCache() {
        if (occupied == null) {
            return;
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                occupied[x][y] = false;
            }
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            markCells(occupied, getChildAt(i), true);
        }
    }

    private static void markCells(boolean[][] grid, View child, boolean value) {
        if (child == null || !(child.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.fixed || lp.cellX < 0 || lp.cellY < 0) {
            return;
        }
        for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < grid.length; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < grid[x].length; y++) {
                grid[x][y] = value;
            }
        }
    }

    /**
     * Copy of the occupied cells, with the cells of ignoreView counted as vacant.
     */
    private boolean[][] occupiedCells(View ignoreView) {
        boolean[][] grid = new boolean[columns][rows];
        for (int x = 0; x < columns; x++) {
            System.arraycopy(occupied[x], 0, grid[x], 0, rows);
        }
        if (ignoreView != null && ignoreView.getParent() == this) {
            markCells(grid, ignoreView, false);
        }
        return grid;
    }

    private static boolean isVacant(boolean[][] grid, int cellX, int cellY, int spanX, int spanY) {
        if (cellX < 0 || cellY < 0 || spanX < 1 || spanY < 1 || cellX + spanX > grid.length
                || grid.length == 0 || cellY + spanY > grid[0].length) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (grid[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * First vacant area of spanX by spanY cells, row by row from the top left, or null if there is
     * none. The cells of ignoreView count as vacant.
     */
    public int[] findVacantCell(int spanX, int spanY, View ignoreView) {
        return findVacantCell(spanX, spanY, ignoreView, false);
    }

    /**
     * As {@link #findVacantCell(int, int, View)}; refresh builds the occupied cells again first,
     * for children whose LayoutParams were just changed.
     */
    public int[] findVacantCell(int spanX, int spanY, View ignoreView, boolean refresh) {
        if (refresh) {
            refreshCache();
        }
        boolean[][] grid = occupiedCells(ignoreView);
        for (int y = 0; y + spanY <= rows; y++) {
            for (int x = 0; x + spanX <= columns; x++) {
                if (isVacant(grid, x, y, spanX, spanY)) {
                    return new int[] { x, y };
                }
            }
        }
        return null;
    }

    /**
     * Vacant area of spanX by spanY cells whose top left cell is nearest (cellX, cellY), or null if
     * the span fits nowhere. The cells of ignoreView count as vacant.
     */
    public int[] findVacantCell(int cellX, int cellY, int spanX, int spanY, View ignoreView) {
        return findVacantCellIn(occupiedCells(ignoreView), cellX, cellY, spanX, spanY);
    }

    /**
     * Nearest vacant area as {@link #findVacantCell(int, int, int, int, View)}, in the given
     * occupied cells (occupied[x][y]) instead of this layout's. Equal distances go to the area
     * first in row order.
     */
    public int[] findVacantCellIn(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY) {
        if (occupied.length == 0) {
            return null;
        }
        final int gridColumns = occupied.length;
        final int gridRows = occupied[0].length;
        int[] best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int y = 0; y + spanY <= gridRows; y++) {
            for (int x = 0; x + spanX <= gridColumns; x++) {
                if (isVacant(occupied, x, y, spanX, spanY)) {
                    int dx = x - cellX;
                    int dy = y - cellY;
                    int distance = dx * dx + dy * dy;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new int[] { x, y };
                    }
                }
            }
        }
        return best;
    }

    /**
     * Whether a spanX by spanY area is vacant somewhere on this screen.
     */
    public boolean hasVacantCell(int spanX, int spanY, View ignoreView, boolean refresh) {
        return findVacantCell(spanX, spanY, ignoreView, refresh) != null;
    }

    /**
     * Every top left cell where a vacant spanX by spanY area starts, in row order; for 1 by 1 the
     * vacant cells themselves.
     */
    public ArrayList<int[]> findVacantCells(int spanX, int spanY, View ignoreView) {
        ArrayList<int[]> cells = new ArrayList<int[]>();
        boolean[][] grid = occupiedCells(ignoreView);
        for (int y = 0; y + spanY <= rows; y++) {
            for (int x = 0; x + spanX <= columns; x++) {
                if (isVacant(grid, x, y, spanX, spanY)) {
                    cells.add(new int[] { x, y });
                }
            }
        }
        return cells;
    }

    /**
     * Cell for the item in the order the screen fills: the first vacant area of its span.
     */
    public int[] findCellForItem(ItemInfo info) {
        return findVacantCell(info.spanX, info.spanY, null, true);
    }

    /**
     * Whether the spanX by spanY area at (cellX, cellY) lies in the grid and no child but
     * ignoreView takes any of its cells.
     */
    public boolean isVacant(int cellX, int cellY, int spanX, int spanY, View ignoreView) {
        return isVacant(occupiedCells(ignoreView), cellX, cellY, spanX, spanY);
    }

    // ------------------------------------------------------------------
    // Children by cell

    /**
     * Puts child, already added here, in the given cell; span is {spanX, spanY}, or null for the
     * item's span. Refuses, and leaves child where it was, if the area leaves the grid or another
     * child takes one of its cells.
     *
     * @return true if child now takes the cells
     */
    public boolean placeView(View child, int[] cell, int[] span, ItemInfo info) {
        int spanX = span != null ? span[0] : (info != null ? info.spanX : 1);
        int spanY = span != null ? span[1] : (info != null ? info.spanY : 1);
        if (!isVacant(cell[0], cell[1], spanX, spanY, child)) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.cellX = cell[0];
        lp.cellY = cell[1];
        lp.spanX = spanX;
        lp.spanY = spanY;
        lp.fixed = false;
        child.requestLayout();
        if (info != null) {
            info.cellX = cell[0];
            info.cellY = cell[1];
            info.spanX = spanX;
            info.spanY = spanY;
            if (screenIndex >= 0) {
                info.screen = screenIndex;
            }
        }
        refreshCache();
        return true;
    }

    /**
     * The child that takes cell (cellX, cellY), or null.
     */
    public View getViewAt(int cellX, int cellY) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.fixed && lp.cellX >= 0 && cellX >= lp.cellX && cellX < lp.cellX + lp.spanX
                    && cellY >= lp.cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    /** Same as {@link #getViewAt(int, int)}. */
    public View getChildViewAt(int cellX, int cellY) {
        return getViewAt(cellX, cellY);
    }

    /**
     * Top left cell of the spanX by spanY area centred nearest the point (x, y) of this layout,
     * kept in the grid.
     */
    public int[] pointToCell(int x, int y, int spanX, int spanY) {
        int cellX = cellWidth > 0 ? (x - getPaddingLeft() - (spanX - 1) * cellWidth / 2) / cellWidth : 0;
        int cellY = cellHeight > 0 ? (y - getPaddingTop() - (spanY - 1) * cellHeight / 2) / cellHeight : 0;
        return new int[] { Math.max(0, Math.min(columns - spanX, cellX)),
                Math.max(0, Math.min(rows - spanY, cellY)) };
    }

    // ------------------------------------------------------------------
    // Preview

    /**
     * Keeps the children's drawings cached while the screen preview draws this layout small.
     */
    public void preparePreview() {
        setChildrenDrawingCacheEnabled(true);
    }

    /**
     * Lets the drawings cached for the preview go.
     */
    public void clearPreviewCache() {
        setChildrenDrawingCacheEnabled(false);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).destroyDrawingCache();
        }
    }

    /**
     * Called once the screen was taken off the workspace.
     */
    public void release() {
        clearPreviewCache();
        setOnLongClickListener(null);
        workspace = null;
    }

    /**
     * Public so the screen preview can draw this layout into its own canvas.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    // ------------------------------------------------------------------
    // Touch: the tag tells the long click what was pressed

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            updateCellInfo((int) ev.getX(), (int) ev.getY());
        }
        return false;
    }

    private void updateCellInfo(int x, int y) {
        final CellInfo info = cellInfo;
        info.view = null;
        info.bubble = null;
        info.screenIndex = screenIndex;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getHitRect(hitRect);
            if (hitRect.contains(x + getScrollX(), y + getScrollY())) {
                if (child instanceof LauncherBubbleView) {
                    info.bubble = child;
                    continue;
                }
                if (info.view == null && child.getLayoutParams() instanceof LayoutParams
                        && !((LayoutParams) child.getLayoutParams()).fixed) {
                    info.view = child;
                }
            }
        }
        if (info.view != null) {
            LayoutParams lp = (LayoutParams) info.view.getLayoutParams();
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            info.spanX = lp.spanX;
            info.spanY = lp.spanY;
            info.occupied = true;
        } else {
            int[] cell = pointToCell(x, y, 1, 1);
            info.cellX = cell[0];
            info.cellY = cell[1];
            info.spanX = 1;
            info.spanY = 1;
            info.occupied = occupied[cell[0]][cell[1]];
        }
        info.cellWidth = cellWidth;
        info.cellHeight = cellHeight;
        info.gridIndex = info.cellY * columns + info.cellX;
        setTag(info);
    }

    // ------------------------------------------------------------------
    // Measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / columns);
        cellHeight = Math.max(0, (height - getPaddingTop() - getPaddingBottom()) / rows);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth;
            int childHeight;
            if (lp.fixed) {
                childWidth = Math.max(0, lp.width);
                childHeight = Math.max(0, lp.height);
            } else {
                childWidth = Math.max(0, lp.spanX * cellWidth - lp.leftMargin - lp.rightMargin);
                childHeight = Math.max(0, lp.spanY * cellHeight - lp.topMargin - lp.bottomMargin);
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.fixed) {
                int cellX = Math.max(0, lp.cellX);
                int cellY = Math.max(0, lp.cellY);
                lp.x = getPaddingLeft() + cellX * cellWidth + lp.leftMargin;
                lp.y = getPaddingTop() + cellY * cellHeight + lp.topMargin;
                lp.location = cellY == 0 ? 0 : 1;
            }
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        refreshCache();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        markCells(occupied, child, false);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(new ViewGroup.LayoutParams(getContext(), attrs));
    }

    /**
     * Cell position and span of a child; cellX and cellY are -1 until the child is placed.
     */
    public static class LayoutParams extends CellLayoutParams {

        public int spanX = 1;
        public int spanY = 1;

        /** The child sits at the pixel x and y and takes no cell (a tip bubble, its arrow). */
        public boolean fixed;

        /** 0 if the child is in the top row, 1 below it. */
        public int location;

        /** Set while the child's move animation runs. */
        public boolean animating;

        /** Set once the child was dropped here and until its drop animation ended. */
        public boolean dropped;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source.width, source.height, -1, -1);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                LayoutParams cell = (LayoutParams) source;
                cellX = cell.cellX;
                cellY = cell.cellY;
                spanX = cell.spanX;
                spanY = cell.spanY;
                x = cell.x;
                y = cell.y;
                fixed = cell.fixed;
            }
        }
    }
}
