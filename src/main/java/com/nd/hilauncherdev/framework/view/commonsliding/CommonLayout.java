package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;

/**
 * One page of a {@link CommonSlidingView}: places its children in the group's columns x rows
 * grid, each centred in its cell at the group's child view size, at most the cell's.
 */
public class CommonLayout extends ViewGroup {

    protected final SlidingItemBase item;

    public CommonLayout(Context context, SlidingItemBase item) {
        super(context);
        this.item = item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = width / Math.max(1, item.getColumnNum());
        int cellHeight = height / Math.max(1, item.getRowNum());
        // A size of 0 or less, or one larger than the cell, means "fill the cell".
        int childWidth = item.getChildViewWidth() > 0 ? Math.min(item.getChildViewWidth(), cellWidth) : cellWidth;
        int childHeight = item.getChildViewHeight() > 0 ? Math.min(item.getChildViewHeight(), cellHeight) : cellHeight;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = cellLeft(i, r - l) + (cellWidth(r - l) - child.getMeasuredWidth()) / 2;
            int top = cellTop(i, b - t) + (cellHeight(b - t) - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    protected int cellWidth(int width) {
        return width / Math.max(1, item.getColumnNum());
    }

    protected int cellHeight(int height) {
        return height / Math.max(1, item.getRowNum());
    }

    /** Left edge of cell slot for a page width, e.g. slot 5 of 4 columns at 480 is column 1: 120. */
    protected int cellLeft(int slot, int width) {
        return (slot % Math.max(1, item.getColumnNum())) * cellWidth(width);
    }

    protected int cellTop(int slot, int height) {
        return (slot / Math.max(1, item.getColumnNum())) * cellHeight(height);
    }
}
