package com.nd.hilauncherdev.kitset.util;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * 动画工具
 */
public class AnimationHelper {

    /**
     * A set holding one scale animation. The pivots are fractions of the view's own size (0.5 is
     * its centre).
     */
    public static AnimationSet createScaleAnimation(float fromX, float toX, float fromY, float toY,
                                                    float pivotX, float pivotY, int duration,
                                                    Interpolator interpolator) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY));
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        return set;
    }
}
