package com.nd.hilauncherdev.widget.wallpaper;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Wires the flash view and the 1x1 widget to each other, then drives the hide and fade-in
 * animations and passes their values to the listener.
 */
public class WallpaperWidgetLayout extends LinearLayout implements WallpaperShowListener, WallpaperHideListener {
    private WallpaperWidget1x1 widget;
    WallpaperFlashView flashView;
    WallpaperWidgetListener listener;
    ValueAnimator animator;
    float progress = 0;
    boolean cancelled = false;

    public WallpaperWidgetLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must be in the inflated layout, because the wiring below uses them with no
        // null checks.
        flashView = (WallpaperFlashView) findViewById(R.id.wallpaperFlashView);
        widget = (WallpaperWidget1x1) findViewById(R.id.wallpaperWidget);
        flashView.setWallpaperFlashViewListener(this);
        widget.setWidgetLayout(this);
        widget.setWidgetListener(this);
        widget.setFlashView(flashView);
        flashView.setWallpaperWidget1x1(widget);
        
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void hide() {
        // Runs from 0.9 down to 0 over 100 ms. The field always holds the latest animator, so
        // cancelHide stops whichever one started last.
        stopAnimator();
        animator = ValueAnimator.ofFloat(0.9f, 0);
        animator.addUpdateListener(new WallpaperWidgetLayout$1(this));
        animator.addListener(new WallpaperWidgetLayout$2(this));
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void fadeIn() {
        // Runs from 0 up to 1 over 300 ms. $3 records the value in progress so that $4 can tell a
        // finished fade from a cut-short one.
        stopAnimator();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new WallpaperWidgetLayout$3(this));
        animator.addListener(new WallpaperWidgetLayout$4(this));
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }


    @Override
    public void cancelHide() {
        if (animator != null && animator.isRunning()) {
            // This must be set before cancel(), because cancel() calls onAnimationEnd at once. The
            // end listener reads this flag to restore the view instead of hiding it.
            cancelled = true;
            animator.cancel();
            animator = null;
        }
        // The listener is made visible even when no animation was running.
        if (listener != null)
            listener.setVisibility(VISIBLE, false, true);
    }

    @Override
    public void show() {
        fadeIn();
    }

    public void setListener(WallpaperWidgetListener listener) {
        this.listener = listener;
    }
}
