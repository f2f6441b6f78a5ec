/*
 * Draws a page indicator whose setters store the two drawables, the gap, the page count and the
 * current page and then ask for a redraw. Only the drawable setters also ask for a new layout,
 * because the measured height comes from their intrinsic heights. onDraw gives each page a slot as
 * wide as the wider drawable and centres each mark in its slot. A current value outside 0 to
 * pageCount - 1 leaves every mark in the normal drawable.
 */
package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator drawn as a centred row of lighters, one per page, with the current page's in the
 * selected drawable.
 */
public class CommonLightbar extends View {

    private Drawable normalLighter;
    private Drawable selectedLighter;
    private int gap;
    private int pageCount;
    private int current;

    public CommonLightbar(Context context) {
        super(context);
    }

    public CommonLightbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalLighter(Drawable drawable) {
        normalLighter = drawable;
        requestLayout();
        invalidate();
    }

    public void setSelectedLighter(Drawable drawable) {
        selectedLighter = drawable;
        requestLayout();
        invalidate();
    }

    /** Space between two lighters in pixels. */
    public void setGap(int gap) {
        this.gap = gap;
        invalidate();
    }

    /**
     * Count, gap and current change only what is drawn, not the measured height, so invalidate is
     * enough here.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setCurrent(int page) {
        current = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an 8 px normal and a 12 px selected drawable with 2 px top and bottom
        // padding give a height of 16.
        int height = Math.max(intrinsicHeight(normalLighter), intrinsicHeight(selectedLighter))
                + getPaddingTop() + getPaddingBottom();
        // The width takes the spec's size, or the suggested minimum when the spec is unspecified;
        // resolveSize caps the height under an AT_MOST spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private static int intrinsicHeight(Drawable d) {
        // A drawable with no intrinsic size reports -1, which counts here as 0.
        return d == null ? 0 : Math.max(0, d.getIntrinsicHeight());
    }

    private static int intrinsicWidth(Drawable d) {
        return d == null ? 0 : Math.max(0, d.getIntrinsicWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (normalLighter == null || selectedLighter == null || pageCount <= 0) return;
        int lighterWidth = Math.max(intrinsicWidth(normalLighter), intrinsicWidth(selectedLighter));
        // For 3 lighters 10 px wide with a 4 px gap the row is 38 px, centred in the view.
        int total = pageCount * lighterWidth + (pageCount - 1) * gap;
        // A row wider than the view makes left negative, so the row spills out equally on both
        // sides.
        int left = (getWidth() - total) / 2;
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int i = 0; i < pageCount; i++) {
            Drawable d = i == current ? selectedLighter : normalLighter;
            int w = intrinsicWidth(d);
            int h = intrinsicHeight(d);
            // A narrower drawable is centred in its slot: a 6 px mark in a 10 px slot starts 2 px
            // in.
            int l = left + (lighterWidth - w) / 2;
            d.setBounds(l, centerY - h / 2, l + w, centerY - h / 2 + h);
            d.draw(canvas);
            left += lighterWidth + gap;
        }
    }
}
