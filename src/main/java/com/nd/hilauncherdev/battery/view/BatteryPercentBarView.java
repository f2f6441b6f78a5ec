/*
 * Draws a horizontal pill: a light grey track across the whole view, then an orange fill from the
 * left edge whose width follows the stored percent. setPercent stores the value and asks for a
 * redraw.
 */
package com.nd.hilauncherdev.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 耗电比例条: a bar filled to an app's share of battery use.
 */
public class BatteryPercentBarView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rectangle is reused by every onDraw, first for the track and then, narrowed, for the
     * fill.
     */
    private final RectF rect = new RectF();
    private int percent;

    public BatteryPercentBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        fillPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    /**
     * Share in percent, kept within 0..100.
     */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // Only the right edge moves; left, top and bottom stay as set above. For example, width
        // 200 and percent 30 give a fill 60 px wide.
        rect.right = getWidth() * percent / 100f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
