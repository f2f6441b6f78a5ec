/*
 * Runs a hide-then-flash animation and a fade-in animation for a wallpaper widget, and reports
 * each frame's value to a WallpaperWidgetListener. onFinishInflate links the child flash view and
 * the child widget to this layout and to each other, so they can call hide, cancelHide and show
 * here. Only one ValueAnimator is kept, in animator, and both hide and fadeIn drop the old one
 * before starting. The progress and cancelled fields carry state from the update and cancel calls
 * into the end listeners.
 */
package com.nd.hilauncherdev.widget.wallpaper;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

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
        // Both children must exist under these ids in the inflated layout. A missing one leaves a
        // null field, and the calls below then throw.
        flashView = (WallpaperFlashView) findViewById(R.id.wallpaperFlashView);
        widget = (WallpaperWidget1x1) findViewById(R.id.wallpaperWidget);
        flashView.setWallpaperFlashViewListener(this);
        widget.setWidgetLayout(this);
        widget.setWidgetListener(this);
        widget.setFlashView(flashView);
        flashView.setWallpaperWidget1x1(widget);
        
    }

    /**
     * Listeners are removed before cancel so that the old animation's end listener does not fire.
     * Otherwise a replaced hide would still set the view GONE and start the flash view.
     */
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
        stopAnimator();
        // Counts down from 0.9 to 0 over 100 ms. Each frame's value goes to the listener's
        // setProgress, and HideEndListener decides what happens when the animation ends.
        animator = ValueAnimator.ofFloat(0.9f, 0);
        animator.addUpdateListener(new HideUpdateListener(this));
        animator.addListener(new HideEndListener(this));
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void fadeIn() {
        // Runs from 0 up to 1 over 300 ms. FadeInUpdateListener records the value in progress so
        // that FadeInEndListener can tell a finished fade from a cut-short one.
        stopAnimator();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new FadeInUpdateListener(this));
        animator.addListener(new FadeInEndListener(this));
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }


    @Override
    public void cancelHide() {
        // Unlike stopAnimator, this keeps the listeners, so cancel still runs the running
        // animation's end listener, with cancelled already true. The listener is then set VISIBLE
        // with true as its third argument, even when nothing was running.
        if (animator != null && animator.isRunning()) {
            cancelled = true;
            animator.cancel();
            animator = null;
        }
        if (listener != null)
            listener.setVisibility(VISIBLE, false, true);
    }

    @Override
    public void show() {
        fadeIn();
    }

    /**
     * While listener is null, frames are not reported and progress is not recorded.
     */
    public void setListener(WallpaperWidgetListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards each hide frame to the listener but leaves progress alone, so progress only ever
     * holds values from fade-ins.
     */
    static class HideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final WallpaperWidgetLayout layout;

        HideUpdateListener(WallpaperWidgetLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (layout.listener != null)
                layout.listener
                        .setProgress(((Float) animation.getAnimatedValue())
                                .floatValue());
        }
    }

    static class HideEndListener extends AnimatorListenerAdapter {
        final WallpaperWidgetLayout layout;

        HideEndListener(WallpaperWidgetLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // A hide stopped by cancelHide ends here. The view is shown again without
            // animation, and the flag is cleared so the next hide runs normally.
            if (layout.cancelled) {
                layout.listener.setVisibility(VISIBLE, false, false);
                layout.cancelled = false;
            } else {
                // A hide that finishes normally ends here: the view becomes GONE, and then the
                // flash view starts.
                if (layout.listener != null)
                    layout.listener.setVisibility(GONE, false, false);
                // The flash view starts only after a hide that runs to its end; a cancelled hide
                // skips this.
                if (layout.flashView != null)
                    layout.flashView.start();
            }
        }
    }

    static class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final WallpaperWidgetLayout layout;

        FadeInUpdateListener(WallpaperWidgetLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (layout.listener != null) {
                // This stores the last value, so that FadeInEndListener can check whether the fade
                // reached 1.
                layout.progress = ((Float) animation.getAnimatedValue())
                        .floatValue();
                layout.listener
                        .setProgress(((Float) animation.getAnimatedValue())
                                .floatValue());
            }
        }
    }

    static class FadeInEndListener extends AnimatorListenerAdapter {
        final WallpaperWidgetLayout layout;

        FadeInEndListener(WallpaperWidgetLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            boolean flag = true;
            super.onAnimationEnd(animator);
            if (layout.listener != null) {
                // The int cast truncates, so only a final value of 1.0 counts as finished: a fade
                // cut off at 0.97 gives 0, and so false. Because flag is always true, the third
                // argument below equals flag1.
                boolean flag1 = (int) layout.progress == 1;
                layout.listener.setVisibility(VISIBLE, flag1, ((flag) ? flag1 ? 1 : 0 : 0)!= 0);
                // Cleared here too, because cancelHide can set the flag while the running
                // animation is a fade-in rather than a hide.
                layout.cancelled = false;
            }
        }
    }
}
