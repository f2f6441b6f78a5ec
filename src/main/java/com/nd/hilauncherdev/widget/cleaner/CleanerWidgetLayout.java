/*
 * Runs the shrink, hide and regrow sequence around one cleanup, passing animation progress to the
 * cleaner widget's FlashUpdater. A tap calls onStart, which animates 0.9 to 0 over 300ms, then
 * sets the widget to GONE and starts the flash view. The flash view calls show, which grows 0 to
 * 1; a run that reaches 1 asks the widget to report the cleanup and accept taps again. onStop
 * cancels a running animation and restores the widget.
 */
package com.nd.hilauncherdev.widget.cleaner;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class CleanerWidgetLayout extends LinearLayout implements VisibilityToggle, FlashListener {

    private CleanerWidget1x1 widget;
    CleanerFlashView flashView;

    FlashUpdater widgetListener;
    ValueAnimator animator;
    float progress = 0f;
    /**
     * onStop sets this before cancel; cancel still fires onAnimationEnd, where this flag makes the
     * widget visible again instead of hiding it.
     */
    boolean hideRequested = false;

    public CleanerWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        flashView = (CleanerFlashView) findViewById(R.id.cleanerFlashView);
        widget = (CleanerWidget1x1) findViewById(R.id.cleanerWidgetView);

        // onFinishInflate wires both directions: the flash view and widget report back here, and
        // the widget gets its FlashUpdater.
        flashView.setCallback(this);
        widget.bindLayout(this);
        widget.setCallback(this);

    }


    @Override
    public void onStart() {
        animator = ValueAnimator.ofFloat(0.9f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (widgetListener != null)
                    widgetListener.onProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (hideRequested) {
                    widgetListener.onStateChanged(View.VISIBLE, false, false);
                    hideRequested = false;
                } else {
                    if (widgetListener != null) widgetListener.onStateChanged(View.GONE, false, false);
                    if (flashView != null)
                        flashView.startAnimation();
                }
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void playShowAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (widgetListener != null) {
                    progress = (Float) animation.getAnimatedValue();
                    widgetListener.onProgress((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (widgetListener != null) {
                    // Equals 1 only when the last value reached 1.0. A run stopped at 0.7
                    // truncates to 0, so nothing is cleaned and clicks stay disabled.
                    boolean complete = (int) progress == 1;
                    widgetListener.onStateChanged(View.VISIBLE, complete, complete);
                    hideRequested = false;
                }
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onStop() {
        // The flag is set before cancel so the end listener already sees it. Clicks are then
        // re-enabled with a VISIBLE state, without cleaning.
        if (animator != null && animator.isRunning()) {
            hideRequested = true;
            animator.cancel();
            animator = null;
        }
        if (widgetListener != null) widgetListener.onStateChanged(View.VISIBLE, false, true);
    }

    @Override
    public void show() {
        playShowAnimation();
    }

    @Override
    public void hide() {
        onStop();
    }

    public void setWidgetListener(FlashUpdater listener) {
        this.widgetListener = listener;
    }

}
