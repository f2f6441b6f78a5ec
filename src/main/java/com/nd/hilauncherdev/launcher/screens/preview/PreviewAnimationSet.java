package com.nd.hilauncherdev.launcher.screens.preview;

import android.view.animation.AnimationSet;

/**
 * Show and hide animation of the preview's notice; its parts share the set's interpolator.
 */
class PreviewAnimationSet extends AnimationSet {

    PreviewAnimationSet() {
        super(true);
    }
}
