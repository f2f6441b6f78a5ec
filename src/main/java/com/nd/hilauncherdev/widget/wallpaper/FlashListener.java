package com.nd.hilauncherdev.widget.wallpaper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Ends the flash (WaveView.playerFlash): the view is opaque again and the wave stops.
 */
class FlashListener extends AnimatorListenerAdapter {
    final WaveView view;

    FlashListener(WaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setAlpha(1f);
        view.stopPlay();
    }
}
