package com.nd.hilauncherdev.launcher;

import android.view.animation.Animation;

/**
 * Listener of the animation that brings a dropped icon back into its cell; the drag controller's
 * state is already reset when it runs, so nothing more happens around it.
 */
class DragController$1 implements Animation.AnimationListener {

    final DragController owner;

    DragController$1(DragController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
