/*
 * Nudges a grid icon against the direction of a planned move and pulses it there. The constructor
 * converts the start and target cells to pixel points, derives a shift of 12% of the icon size
 * pointing the opposite way, and records the view's current translation and scale. start() runs an
 * endless reversing 300 ms animation between that state and the shifted, slightly shrunk pose, and
 * stores itself in the owner's pendingMoves map under the view so a later shift for the same view
 * can cancel it. resetToOrigin eases the view back to zero translation and unit scale.
 */
package com.nd.hilauncherdev.launcher.support;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconSizeUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class IconShiftAnimation {
    float shiftX;

    float shiftY;

    float scaleDelta;

    float startScale;

    float startX;

    float startY;

    View view;

    Animator animator;
    final WorkspaceAnimator owner;
    /**
     * Scratch array; each cellToPoint result replaces it, and its [0] and [1] are read as pixel x
     * and y.
     */
    int[] cellPosition;

    public IconShiftAnimation(WorkspaceAnimator owner, View view, int startX, int startY, int x, int y, int width,
                              int height) {
        this.owner = owner;
        cellPosition = new int[2];
        cellPosition =
                CellMetrics.cellToPoint(startX, startY, width, height);
        int startPixelX = cellPosition[0];
        int startPixelY = cellPosition[1];
        cellPosition =
                CellMetrics.cellToPoint(x, y, width, height);
        int endPixelX = cellPosition[0];
        int endPixelY = cellPosition[1];
        float deltaX = endPixelX - startPixelX;
        float deltaY = endPixelY - startPixelY;
        shiftX = 0;
        shiftY = 0;

        // False only when both deltas are zero, so an icon that stays in its cell gets no shift.
        if (deltaX != deltaY || deltaX != 0) {
            // Stored in the shared owner field; e.g. a 100 px icon gives 12 px.
            owner.shiftDistance = 0.12f * IconSizeUtils.getIconSize(LauncherConfig.getContext());
            if (deltaY == 0) {
                shiftX = -Math.signum((float) deltaX) * owner.shiftDistance;
            } else if (deltaX == 0) {
                shiftY = -Math.signum((float) deltaY) * owner.shiftDistance;
            } else {
                // Diagonal case: atan of the slope gives the angle, the absolute cos and sin split
                // the distance, and signum supplies the opposite direction; e.g. deltaX 100,
                // deltaY 100 and 12 px give 45 degrees, about 8.49 each, truncated to -8 and -8.
                double theta = Math.atan((float) deltaY / (float) deltaX);
                shiftX = (int) (-Math.signum((float) deltaX) * Math.abs(Math.cos(theta) * owner.shiftDistance));
                shiftY = (int) (-Math.signum((float) deltaY) * Math.abs(Math.sin(theta) * owner.shiftDistance));
            }
        }

        startX = ViewHelper.getTranslationX(view);
        startY = ViewHelper.getTranslationY(view);

        // Scale that narrows the view by 4 px; e.g. a 100 px wide view gives 0.96.
        scaleDelta = 1f - 4f / view.getWidth();
        startScale = ViewHelper.getScaleX(view);

        // Pivot at the center so the icon shrinks evenly on all sides.
        ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
        ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);

        this.view = view;
    }

    void start() {
        // A running shift for the same view is canceled and dropped; if the new one has no shift,
        // the view eases back to rest instead.
        if (owner.pendingMoves.containsKey(view)) {
            IconShiftAnimation previous = (IconShiftAnimation) owner.pendingMoves.get(view);
            previous.cancelAnimator();
            owner.pendingMoves.remove(view);

            if (shiftX == 0 && shiftY == 0) {
                resetToOrigin();
                return;
            }
        }

        // With no earlier entry and a zero shift, nothing is animated or recorded.
        if (shiftX != 0 || shiftY != 0) {
            ValueAnimator shiftAnimator = ValueAnimator.ofFloat(0f, 1f);
            animator = shiftAnimator;

            shiftAnimator.setRepeatMode(ValueAnimator.REVERSE);
            shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shiftAnimator.setDuration(300);
            // A random 0 to 59 ms delay keeps icons started together from moving in lockstep.
            shiftAnimator.setStartDelay((int) (Math.random() * 60));
            shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (Float) animation.getAnimatedValue();
                    // Linear blend: r = 0 holds the starting translation and scale, r = 1 the
                    // shifted pose; e.g. startX 0, shiftX -12 and r 0.5 give -6.
                    float x = r * shiftX + (1.0f - r) * startX;
                    float y = r * shiftY + (1.0f - r) * startY;

                    float s = r * scaleDelta + (1.0f - r) * startScale;

                    ViewHelper.setTranslationX(view, x);
                    ViewHelper.setTranslationY(view, y);

                    ViewHelper.setScaleX(view, s);
                    ViewHelper.setScaleY(view, s);
                }
            });
            shiftAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // After the first leg the rest point becomes zero translation and unit scale,
                    // so later cycles swing between the neutral pose and the shifted pose.
                    startX = startY = 0;
                    startScale = 1.0f;
                }
            });

            // Recorded before starting so the next IconShiftAnimation for this view finds and
            // cancels it.
            owner.pendingMoves.put(view, this);
            shiftAnimator.start();
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Cancels this object's animator and stores a 150 ms decelerating reset set in its place, so a
     * later cancel stops the reset too; pendingMoves is not changed here.
     */
    final void resetToOrigin() {
        if (animator != null) {
            animator.cancel();
        }

        AnimatorSet resetAnimation = new AnimatorSet();
        animator = resetAnimation;
        // Only end values are given, so each property animates from the view's current value.
        resetAnimation.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f), ObjectAnimator.ofFloat(view, "translationX", 0),
                ObjectAnimator.ofFloat(view, "translationY", 0));
        resetAnimation.setDuration(150);
        resetAnimation.setInterpolator(new DecelerateInterpolator(1.5f));
        resetAnimation.start();
    }
}
