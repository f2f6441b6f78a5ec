/*
 * Animator listener that finishes a launcher animation by passing its animationType, launcher and
 * visible flag to LauncherAnimationHelp.finishAnimation when the animation ends. A cancel sets
 * cancelled and returns for every type. Because Animator.cancel() also delivers onAnimationEnd,
 * finishAnimation runs for cancelled animations as well.
 */
package com.nd.hilauncherdev.launcher;

import com.nineoldandroids.animation.Animator;

class LauncherAnimationListener implements Animator.AnimatorListener {
    BaseLauncher launcher;
    boolean visible;
    boolean cancelled;
    int animationType = 0;
    boolean keepState;

    public LauncherAnimationListener(BaseLauncher launcher, boolean visible, int animationType,
                                     boolean keepState) {
        this.launcher = launcher;
        this.visible = visible;
        this.animationType = animationType;
        cancelled = false;
        this.keepState = keepState;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LauncherAnimationHelp.finishAnimation(animationType, launcher, visible);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        switch (animationType) {
            default:
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
