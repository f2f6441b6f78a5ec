/*
 * Finishes an animator-driven move. On start it sets the owner's animating flag; on end it clears
 * the moving flags and, as in AnimationEndListener, either passes the item's cell to the parent
 * CellLayout's moveChildToCell or pins the view to fixed pixels. On the pixel branch it starts an
 * IconShiftAnimation from the item's current cell toward the stored target cell. It then either
 * calls owner.animate(view, 150) or re-enables the launcher helper, and runs the pending-text
 * checks.
 */
package com.nd.hilauncherdev.launcher.support;

import android.view.View;

import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.CellLayout.LayoutParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class MoveEndListener extends AnimatorListenerAdapter {
    private final LayoutParams params;

    private final View view;

    private final int pixelX;

    private final int pixelY;

    /**
     * Target cell for the IconShiftAnimation; params.cellX and params.cellY give its start.
     */
    private final int cellX;

    private final int cellY;

    private final boolean refreshOnFinish;
    final WorkspaceAnimator owner;

    MoveEndListener(WorkspaceAnimator owner,LayoutParams params, View view, int pixelX, int pixelY, int cellX, int cellY, boolean refresh) {
        this.owner = owner;
        this.params = params;
        this.view = view;
        this.pixelX = pixelX;
        this.pixelY = pixelY;
        this.cellX = cellX;
        this.cellY = cellY;
        this.refreshOnFinish = refresh;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        params.isMoving = false;
        owner.animating = false;
        view.clearAnimation();
        // Same rule as AnimationEndListener: the CellLayout branch skips every launcher call
        // below.
        if (!owner.launcher.isDeleteZoneVisible().isActive() && (view.getParent() instanceof CellLayout)) {
            int[] couldBePosition = new int[]{params.cellX, params.cellY};
            ((CellLayout) view.getParent()).moveChildToCell(view, couldBePosition, null);
        } else {
            params.x = pixelX;
            params.y = pixelY;
            view.requestLayout();
            // The spans serve as width and height for the cell-to-pixel conversion; if the current
            // and target cells match, the shift is zero and start() only eases back any shift
            // already running for this view.
            new IconShiftAnimation(owner, view, params.cellX, params.cellY, cellX, cellY, params.spanX, params.spanY).start();
            if (params.keepAnimating) {
                owner.animate(view, 150);
            } else {
                // pendingMoves includes the shift just started when its offset is nonzero, so the
                // refresh happens only when that shift was empty.
                if (refreshOnFinish && owner.pendingMoves.size() == 0) {
                    owner.launcher.getListeners();
                }
                owner.launcher.setHelperEnabled(true);
            }

            if (owner.launcher.getPendingText() && !owner.launcher.isDeleteZoneVisible().isActive()) {
                owner.launcher.dismissFastPanel();
            }

            if (owner.launcher.getPendingText() && ActivityHelper.isActivityReady(owner.launcher)
                    && owner.launcher.isDeleteZoneVisible().isActive()) {
                owner.launcher.invalidate();
            }
            owner.launcher.getWidgetHost();
        }
    }
}
