package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.PathUtils;

class WallpaperPreviewActivity$7 implements Runnable {
    final WallpaperPreviewActivity activity;
    private final String tempPicPath;

    WallpaperPreviewActivity$7(WallpaperPreviewActivity wallpaperpreviewactivity, String str) {
        this.activity = wallpaperpreviewactivity;
        this.tempPicPath = str;
    }

    /**
     * Applies the wallpaper and then hands the toast, callback and finishing to mainHandler so
     * they run on that handler's thread.
     */
    public void run() {
        PathUtils.applyWallpaper(activity.context, this.tempPicPath);
        // Same event id as a finished download, but with label "2" to mark an apply.
        HiAnalytics.submitEvent(activity.context, 15061802, "2");
        activity.mainHandler.post(new WallpaperPreviewActivity$7$1(this));
    }
}
