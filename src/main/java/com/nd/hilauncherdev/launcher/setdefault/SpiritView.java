package com.nd.hilauncherdev.launcher.setdefault;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

/**
 * One floating hint of {@link SpiritOverlay}: a step number icon with an optional title to its
 * right, drawn in a window of its own. It checks every second whether the chooser it points at
 * is still in front, and once it is not, sends the FORCE_HIDE broadcast that removes the hints.
 */
public class SpiritView extends View {

    static final String ACTION_FORCE_HIDE = "com.nd.hilauncherdev.kitset.resolver.FORCE_HIDE";

    private static final long CHECK_INTERVAL = 1000;

    private Drawable icon;
    private String title;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gap;
    private WindowManager.LayoutParams windowParams;
    private final Handler handler = new Handler();

    private final Runnable dismissCheck = new Runnable() {
        @Override
        public void run() {
            if (getParent() == null) {
                return;
            }
            String top = IntentUtils.getTopPackage(getContext());
            // The system chooser runs in the "android" package, our own in this package.
            if (top != null && !"android".equals(top) && !top.equals(getContext().getPackageName())) {
                getContext().sendBroadcast(new Intent(ACTION_FORCE_HIDE));
            } else {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public SpiritView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DisplayUtils.spToPx(context, 14));
        gap = DisplayUtils.dipToPx(context, 6);
    }

    public void setIconResource(int resId) {
        icon = getResources().getDrawable(resId);
        requestLayout();
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        requestLayout();
        invalidate();
    }

    /**
     * The layout params of the window this view is added in; its height sizes the icon.
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    /**
     * Starts the check that takes the hints down once the chooser has left the front.
     */
    public void scheduleDismissCheck() {
        handler.removeCallbacks(dismissCheck);
        handler.postDelayed(dismissCheck, CHECK_INTERVAL);
    }

    private int iconSize() {
        if (windowParams != null && windowParams.height > 0) {
            return windowParams.height;
        }
        return icon == null ? 0 : icon.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = iconSize();
        int width = size;
        if (title != null) {
            width += gap + (int) paint.measureText(title);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(iconSize(), getHeight());
        if (icon != null) {
            icon.setBounds(0, 0, size, size);
            icon.draw(canvas);
        }
        if (title != null) {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(title, size + gap, baseline, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(dismissCheck);
    }
}
