/*
 * Closes the detail activity when the preview image's animation ends, which also plays the exit
 * transition set in its finish override.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;

class BackClickListener implements HeaderBackListener {
    final WallPaperDetailActivity activity;

    BackClickListener(WallPaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {
        activity.finish();
    }
}
