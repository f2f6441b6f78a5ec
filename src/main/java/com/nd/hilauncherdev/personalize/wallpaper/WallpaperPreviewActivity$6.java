package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;

/**
 * Starts the dynamic-resource update with the activity's context when run (as ThemeRefreshTask
 * does after a download is queued); its body is the same as WallpaperPreviewActivity$4.
 */
class WallpaperPreviewActivity$6 implements Runnable {
    final WallpaperPreviewActivity activity;

    WallpaperPreviewActivity$6(WallpaperPreviewActivity wallpaperpreviewactivity) {
        this.activity = wallpaperpreviewactivity;
    }

    public void run() {
        DynamicResourceManager.getInstance().startUpdate(activity.context);
    }
}
