/*
 * Completes an animator-driven move of an item to a target cell. On start it marks the shared
 * WorkspaceAnimator as animating; on end it clears the moving flags, writes the target cell into
 * the layout params and requests a layout. It then saves the new position on a background thread
 * through the view's ItemInfo tag and BaseLauncherModel.moveItemInDatabase, and runs the same
 * launcher checks as the other end listeners.
 */
package com.nd.hilauncherdev.launcher.support;

import android.view.View;

import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout.LayoutParams;
import com.nineoldandroids.animation.Animator;

class MoveCommitListener implements Animator.AnimatorListener {
    private final LayoutParams params;

    private final int targetX;

    private final int targetY;

    private final View view;

    private final boolean refresh;
    final WorkspaceAnimator owner;

    MoveCommitListener(WorkspaceAnimator owner, LayoutParams params, int targetX, int targetY, View view, boolean refresh) {
        this.owner = owner;
        this.params = params;
        this.targetX = targetX;
        this.targetY = targetY;
        this.view = view;
        this.refresh = refresh;
    }

    public void onAnimationStart(Animator animation) {
        owner.animating = true;
    }

    public void onAnimationEnd(Animator animation) {
        params.isMoving = false;
        owner.animating = false;

        // Set before requestLayout so the next layout places the view at the target cell.
        params.cellX = targetX;
        params.cellY = targetY;

        view.requestLayout();


        // Runs off the UI thread; the view's tag is read when the task runs and must be an
        // ItemInfo for the cast to succeed.
        ThreadPools.executeCached(new Runnable() {

            public void run() {
                ItemInfo info = (ItemInfo) view.getTag();
                info.screen = owner.launcher.getDockbar();
                info.cellX = targetX;
                info.cellY = targetY;
                BaseLauncherModel.moveItemInDatabase(LauncherConfig.getContext(), info);
            }
        });


        // Unlike MoveEndListener, this does not check whether other animations are still pending.
        if (!params.keepAnimating && refresh) {
            owner.launcher.getListeners();
        }

        // The first check acts when the delete-zone object is inactive, the second only when it is
        // active and the activity is ready, so at most one of them runs.
        if (owner.launcher.getPendingText() && !owner.launcher.isDeleteZoneVisible().isActive()) {
            owner.launcher.dismissFastPanel();
        }

        if (owner.launcher.getPendingText() && ActivityHelper.isActivityReady(owner.launcher) && owner.launcher.isDeleteZoneVisible().isActive()) {
            owner.launcher.invalidate();
        }
        owner.launcher.getWidgetHost();

    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
