package com.nd.hilauncherdev.framework.view.draggersliding;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;

/**
 * Page of a {@link DraggerSlidingView}; can animate its views closing a gap.
 */
public class DraggerLayout extends CommonLayout {

    private static final int MOVE_DURATION = 300;

    public DraggerLayout(Context context, SlidingItemBase item) {
        super(context, item);
    }

    /**
     * Call right after removing removed from this page. The views from removed's cell up to last
     * then slide from the cell after theirs into their own, e.g. with removed in cell 2 the view
     * now in cell 2 slides in from cell 3.
     *
     * @param animate false only lays the page out again
     * @param pageWidth width of the page the cells are measured on
     */
    public void animateRemoveView(View removed, View last, boolean animate, int pageWidth) {
        requestLayout();
        if (!animate || removed == null || last == null || pageWidth <= 0 || getHeight() <= 0) return;
        int columns = Math.max(1, item.getColumnNum());
        int column = Math.min(columns - 1, removed.getLeft() / Math.max(1, cellWidth(pageWidth)));
        int row = removed.getTop() / Math.max(1, cellHeight(getHeight()));
        int end = indexOfChild(last);
        for (int slot = row * columns + column; slot <= end && slot < getChildCount(); slot++) {
            TranslateAnimation move = new TranslateAnimation(
                    cellLeft(slot + 1, pageWidth) - cellLeft(slot, pageWidth), 0,
                    cellTop(slot + 1, getHeight()) - cellTop(slot, getHeight()), 0);
            move.setDuration(MOVE_DURATION);
            getChildAt(slot).startAnimation(move);
        }
    }
}
