package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;

/**
 * Starts the dynamic-resource update with the activity's context when run (as ThemeRefreshTask
 * does after a download is queued); its body is the same as WallpaperPreviewActivity$6.
 */
class WallpaperPreviewActivity$4 implements Runnable {
    final WallpaperPreviewActivity activity;

    WallpaperPreviewActivity$4(WallpaperPreviewActivity wallpaperpreviewactivity) {
        this.activity = wallpaperpreviewactivity;
    }

    public void run() {
        DynamicResourceManager.getInstance().startUpdate(activity.context);
    }
}
