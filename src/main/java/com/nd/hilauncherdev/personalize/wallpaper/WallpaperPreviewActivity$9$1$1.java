package com.nd.hilauncherdev.personalize.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.ThreadPools;

/**
 * Runs the delete on the cached thread pool so the file work stays off the click thread.
 */
class WallpaperPreviewActivity$9$1$1 implements View.OnClickListener {
    final WallpaperPreviewActivity$9$1 outer;

    WallpaperPreviewActivity$9$1$1(WallpaperPreviewActivity$9$1 wallpaperPreviewActivity$91) {
        this.outer = wallpaperPreviewActivity$91;
    }

    public void onClick(View view) {
        ThreadPools.executeCached(new WallpaperPreviewActivity$9$1$1$1(this));
    }
}
