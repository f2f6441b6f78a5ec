/*
 * Plays a brief pulse on one dock view when run. It scales the view up to 1.3 times on both axes
 * and back to normal in 600 ms, easing out with a decelerating interpolator.
 */
package com.nd.hilauncherdev.launcher;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

class DockPulseRunnable implements Runnable {

    private final View view;

    DockPulseRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);
            // Keyframes 1, 1.3, 1 make the view end at its normal size once the animation
            // finishes.
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).setDuration(600);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.start();
        }
    }
}
