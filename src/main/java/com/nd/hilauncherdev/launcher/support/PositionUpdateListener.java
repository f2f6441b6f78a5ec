/*
 * Moves a layout params' pixel position linearly from a start point to an end point on each
 * animator frame, then requests a layout of the view returned by owner.launcher.isSearchMode().
 */
package com.nd.hilauncherdev.launcher.support;

import com.nd.hilauncherdev.launcher.screens.CellLayout.LayoutParams;
import com.nineoldandroids.animation.ValueAnimator;

class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LayoutParams params;

    private final int startX;

    private final int endX;

    private final int startY;

    private final int endY;
    final WorkspaceAnimator owner;
    PositionUpdateListener(WorkspaceAnimator owner,LayoutParams params, int startX, int endX, int startY, int endY ) {
        this.owner = owner;
        this.params = params;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        // Truncated to int; e.g. startX 10, endX 110 and value 0.25 give 35, and a value outside 0
        // to 1 lands past the ends.
        params.x = (int) (startX + value * (endX - startX));
        params.y = (int) (startY + value * (endY - startY));
        owner.launcher.isSearchMode().requestLayout();
    }
}
