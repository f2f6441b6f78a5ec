package com.nd.hilauncherdev.launcher.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图标的按下效果：按下时图标后面出现一个逐渐扩大的半透明圆，松开后淡出
 * <p>
 * The icon view passes its touch events to onTouch and calls draw before drawing the icon.
 */
public class TouchEffect {

    /**
     * Milliseconds the circle takes to grow to full size, and to fade after release.
     */
    private static final long DURATION = 200;

    private static final int MAX_ALPHA = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private View view;
    private boolean pressed = false;
    private long pressTime;
    private long releaseTime;

    public TouchEffect() {
        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Follows the press on v; never consumes the event.
     */
    public boolean onTouch(View v, MotionEvent event) {
        view = v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                pressTime = SystemClock.uptimeMillis();
                v.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    releaseTime = SystemClock.uptimeMillis();
                    v.invalidate();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Draws the circle centred at (centerX, centerY), up to centerX in radius, and has the view
     * drawn again while the circle grows or fades.
     */
    public void draw(Canvas canvas, float centerX, float centerY) {
        long now = SystemClock.uptimeMillis();
        float grow = Math.min(1f, (now - pressTime) / (float) DURATION);
        float fade = pressed ? 1f : 1f - Math.min(1f, (now - releaseTime) / (float) DURATION);
        if (fade <= 0f) {
            return;
        }
        paint.setAlpha((int) (MAX_ALPHA * fade));
        canvas.drawCircle(centerX, centerY, centerX * grow, paint);
        if ((grow < 1f || !pressed) && view != null) {
            view.postInvalidate();
        }
    }
}
