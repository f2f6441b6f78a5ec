package com.nd.hilauncherdev.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.battery.service.BatteryService;

/**
 * 电池视图: a round battery filled from the bottom to its level, the remaining time as a flip
 * clock across it, and rising bubbles while charging.
 */
public class BatteryMainView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF batteryBounds = new RectF();

    /**
     * Drawn level, 0 to 1; BatteryMainLayout animates it.
     */
    private float level;
    private boolean charging;

    public BatteryMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(0x33FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
    }

    /**
     * Shows the time in ms on the clock (time left on battery, or to full while charging) and
     * reads whether a charger is plugged in, for the bubbles.
     */
    public void setRemainingTime(long millis) {
        FlipClockView.getInstance(getContext()).setTime(millis);
        charging = BatteryService.isCharging(getContext());
        invalidate();
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - getPaddingTop();
        if (radius <= 0) {
            return;
        }
        batteryBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);

        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CCW);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        float top = batteryBounds.bottom - batteryBounds.height() * level;
        canvas.drawRect(batteryBounds.left, top, batteryBounds.right, batteryBounds.bottom, fillPaint);
        canvas.restore();

        if (charging) {
            ChargeRippleAnimator.getInstance(getContext()).draw(getContext(), this, canvas, cx, cy, radius);
        }
        FlipClockView.getInstance(getContext()).draw(getContext(), this, canvas, batteryBounds);
    }
}
