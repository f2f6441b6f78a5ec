/*
 * Shows the section character picked on the alphabet bar in a rounded square of the theme colour,
 * and hides it about a second after the last pick. showChar sets the text and a 1000 ms countdown.
 * A 100 ms tick that reposts itself on the view's handler counts it down and hides the view at
 * zero. The tick keeps running for as long as the view is attached, whether the character is shown
 * or not.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;
import com.nd.hilauncherdev.personalize.theme.model.ThemeDefaults;

public class ChoseCharTextView extends View {
    private Paint paint;
    private RectF rect;
    private String color;
    private String text = "";
    boolean visible = false;
    private final int duration = 1000;
    Handler handler = new Handler();
    /**
     * Milliseconds left before hiding; it keeps falling below zero while idle, which only keeps
     * the view hidden.
     */
    int remaining = 0;
    private int cornerRadius = 0;

    public ChoseCharTextView(Context context) {
        super(context);
        init(context);
    }

    public ChoseCharTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        cornerRadius = DisplayUtils.dipToPx(context, 5.0F);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(AppslistActivity.textSize);
        // Starts a tick that reposts itself every 100 ms while the view is attached. Each
        // tick takes 100 from remaining.
        handler.postDelayed(fadeRunnable, 100);
        rect = new RectF(0, 0, 0, 0);
        color = ThemeDefaults.getThemeMainColor();
    }

    private Runnable fadeRunnable = new Runnable() {

        @Override
        public void run() {
            remaining -= 100;
            if (remaining <= 0) {
                visible = false;
                invalidate();
            }
            // Check again in 100ms
            handler.postDelayed(this, 100);
        }
    };

    public void showChar(String t) {
        // The "@" section is ignored, leaving the current text and countdown unchanged.
        if (!"@".equals(t)) {
            this.text = t;
            remaining = duration;
            visible = true;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps only one tick chain running, including the one posted from init.
        handler.removeCallbacks(fadeRunnable);
        handler.postDelayed(fadeRunnable, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(fadeRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (visible) {
            // The background square is width by width, drawn only when there is text.
            if (!text.isEmpty()) {
                paint.setColor(Color.parseColor(color));
                paint.setStyle(Paint.Style.FILL);
                rect.right = this.getWidth();
                rect.bottom = this.getWidth();
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(8);
            // The text is half the width tall, and its baseline sits a sixth of the width below
            // the centre to look centred; at 90 pixels that is 45-pixel text, 15 pixels down.
            paint.setTextSize(this.getWidth() / 2);
            canvas.drawText(text, this.getWidth() / 2, this.getHeight() / 2
                    + this.getWidth() / 6, paint);
        }
        super.onDraw(canvas);
    }
}
