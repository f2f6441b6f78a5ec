/*
 * Lays its children in one row of five equal slots, placing each child by the slot number in its
 * LayoutParams rather than by its order among the children. onMeasure derives cellWidth from the
 * inner width and forces every child to exactly one slot wide and the full inner height.
 * positionAt and onLayout both read that cellWidth, so they give meaningful slots only after a
 * measure pass. getViewAt scans the children for a matching position, and findVacantPosition
 * builds on it.
 */
package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 快速启动栏的一页：一行格子，每个子视图占一格
 * <p>
 * The row has five slots; a child sits in the slot its LayoutParams' position names.
 */
public class DockbarCellLayout extends ViewGroup {

    /**
     * positionAt clamps every slot it returns into 0 to 4.
     */
    private static final int COLUMNS = 5;

    /**
     * Set only by onMeasure; integer division drops the remainder, so a 725 px page with 10 and 15
     * px padding gets 700 / 5 = 140 px slots.
     */
    private int cellWidth;

    public DockbarCellLayout(Context context) {
        super(context);
    }

    /**
     * The child in slot position, or null.
     */
    public View getViewAt(int position) {
        // A linear scan in child order, so if two children share a position, the earlier one is
        // returned.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).position == position) {
                return child;
            }
        }
        return null;
    }

    /**
     * First empty slot, or -1 if every slot is taken.
     */
    public int findVacantPosition() {
        // Slots are tried from the left, so the lowest free slot wins; children holding positions
        // outside 0 to 4 never make a slot look taken.
        for (int position = 0; position < COLUMNS; position++) {
            if (getViewAt(position) == null) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Slot under x, kept in the row.
     */
    public int positionAt(int x) {
        // Before the first measure, cellWidth is 0; this guard avoids a division by zero and maps
        // every x to slot 0.
        if (cellWidth <= 0) {
            return 0;
        }
        // With 10 px left padding and 140 px slots: x = 300 gives 290 / 140 = 2; x = 800 gives 5,
        // clamped to 4; x = -200 gives -1, clamped to 0.
        return Math.max(0, Math.min(COLUMNS - 1, (x - getPaddingLeft()) / cellWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        final int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The params are overwritten with the slot size, so after measuring they report the
            // real cell rather than MATCH_PARENT.
            lp.width = cellWidth;
            lp.height = childHeight;
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children get no frame here but are still measured and still found by getViewAt.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A negative position is drawn in slot 0.
            int left = getPaddingLeft() + Math.max(0, lp.position) * cellWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params lands in slot 0.
        return new LayoutParams(0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // A position is carried over only from this class's own params; any other params become
        // slot 0.
        return new LayoutParams(p instanceof LayoutParams ? ((LayoutParams) p).position : 0);
    }

    /**
     * Slot of a child; width and height are the slot's size once measured.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /** Slot in the row, from 0 at the left. */
        public int position;

        public LayoutParams(int position) {
            // MATCH_PARENT holds until onMeasure writes the slot size in.
            super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.position = position;
        }
    }
}
