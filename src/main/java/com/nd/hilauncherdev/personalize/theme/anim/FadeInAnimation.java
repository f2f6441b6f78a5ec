/*
 * Builds a 1000 ms fade from alpha 0.7 to 1.0, eased by QuarticEaseOutInterpolator, so alpha is
 * already about 0.99 halfway through. Each create() call replaces the shared _instance.
 */
package com.nd.hilauncherdev.personalize.theme.anim;

import android.view.animation.AlphaAnimation;

public class FadeInAnimation extends AlphaAnimation {
    public static FadeInAnimation _instance;

    private FadeInAnimation(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
    }

    public static FadeInAnimation create() {
        _instance = new FadeInAnimation(0.7F, 1.0F);
        QuarticEaseOutInterpolator interpolator = new QuarticEaseOutInterpolator();
        _instance.setInterpolator(interpolator);
        _instance.setDuration(1000L);
        return _instance;
    }
}
