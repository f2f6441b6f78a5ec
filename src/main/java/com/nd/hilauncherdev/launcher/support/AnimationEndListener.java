/*
 * Finishes a view-animation move of one grid item: when the AnimationSet ends, it clears the
 * moving flags on the item's layout params and on the shared WorkspaceAnimator. It then either
 * passes the item's cell to the parent CellLayout's moveChildToCell or pins the view to fixed
 * pixel coordinates. On the pixel branch it may restart the same set and record it in the owner's
 * animation map, putting every recorded animation on one start time; otherwise it re-enables the
 * launcher helper.
 */
package com.nd.hilauncherdev.launcher.support;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.CellLayout.LayoutParams;

import java.util.Map;
import java.util.Set;

class AnimationEndListener implements Animation.AnimationListener {
    private final LayoutParams params;

    private final View view;

    /**
     * Pixel position written into params.x and params.y, used only on the branch that does not go
     * through the CellLayout.
     */
    private final int pixelX;

    private final int pixelY;

    private final AnimationSet animationSet;

    /**
     * When true and the owner's animation map is empty at the end, owner.launcher.getListeners()
     * is called.
     */
    private final boolean refreshOnFinish;
    final WorkspaceAnimator owner;

    AnimationEndListener(WorkspaceAnimator owner, LayoutParams params, View view, int pixelX, int pixelY, AnimationSet animationSet, boolean refresh) {
        this.owner = owner;
        this.params = params;
        this.view = view;
        this.pixelX = pixelX;
        this.pixelY = pixelY;
        this.animationSet = animationSet;
        this.refreshOnFinish = refresh;
    }

    public void onAnimationEnd(Animation animation) {
        // Cleared on both branches, before the branch is chosen.
        params.isMoving = false;
        owner.animating = false;
        view.clearAnimation();
        // Taken only when the delete-zone object reports inactive and the parent really is a
        // CellLayout; the pixel fields and every launcher call below are then skipped.
        if (!owner.launcher.isDeleteZoneVisible().isActive() && (view.getParent() instanceof CellLayout)) {
            int[] couldBePosition = new int[]{params.cellX, params.cellY};
            ((CellLayout) view.getParent()).moveChildToCell(view, couldBePosition, null);
        } else {
            params.x = pixelX;
            params.y = pixelY;
            // Makes the new params.x and params.y take effect in the next layout pass.
            view.requestLayout();
            if (params.keepAnimating) {
                // Restarting the same set from its own end callback makes a keepAnimating item
                // loop.
                view.startAnimation(animationSet);

                // Avoids duplicate map entries; a view already in the map keeps its earlier entry.
                if (!owner.animations.containsKey(view))
                    owner.animations.put(view, animationSet);

                // Gives every tracked animation, including the one just started, the same start
                // time so they run in phase.
                for (Map.Entry entrys : (Set<Map.Entry>) owner.animations.entrySet()) {
                    ((Animation) entrys.getValue()).setStartTime(AnimationUtils.currentAnimationTimeMillis());
                }
            } else {
                if (refreshOnFinish && owner.animations.size() == 0) {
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

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }
}
