/*
 * Moves a view's layout params from a start point by a fixed offset as an animator advances,
 * requesting a layout of that view on each frame.
 */
package com.nd.hilauncherdev.launcher.support;

import android.view.View;

import com.nd.hilauncherdev.launcher.screens.CellLayout.LayoutParams;
import com.nineoldandroids.animation.ValueAnimator;

class RelayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LayoutParams params;

    private final int startX;

    /**
     * An offset, not an end point: at value v the position is startX + v * deltaX.
     */
    private final int deltaX;

    private final int startY;

    private final int deltaY;

    private final View view;
    final WorkspaceAnimator owner;
    RelayoutUpdateListener(WorkspaceAnimator owner, LayoutParams params, int startX, int deltaX, int startY, int deltaY, View view) {
        this.owner = owner;
        this.params = params;
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.deltaY = deltaY;
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        // E.g. startX 40, deltaX -30 and value 0.5 give 25; the int cast truncates toward zero.
        params.x = (int) (startX + value * deltaX);
        params.y = (int) (startY + value * deltaY);
        // Applies the new params on the next layout pass.
        view.requestLayout();
    }
}
