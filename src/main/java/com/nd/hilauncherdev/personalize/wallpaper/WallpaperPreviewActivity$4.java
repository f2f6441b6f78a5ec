package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;

/**
 * Posts the dynamic-resource broadcast with the activity's context when run; its body is the same
 * as WallpaperPreviewActivity$6.
 */
class WallpaperPreviewActivity$4 implements Runnable {
    final WallpaperPreviewActivity activity;

    WallpaperPreviewActivity$4(WallpaperPreviewActivity wallpaperpreviewactivity) {
        this.activity = wallpaperpreviewactivity;
    }

    public void run() {
        DynamicResourceManager.getInstance().sendBroadcast(activity.context);
    }
}
