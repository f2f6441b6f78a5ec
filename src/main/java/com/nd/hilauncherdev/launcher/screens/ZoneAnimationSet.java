package com.nd.hilauncherdev.launcher.screens;

import android.view.animation.AnimationSet;

/**
 * Show and hide animation of the delete zone; its parts share the set's interpolator.
 */
class ZoneAnimationSet extends AnimationSet {

    ZoneAnimationSet() {
        super(true);
    }
}
