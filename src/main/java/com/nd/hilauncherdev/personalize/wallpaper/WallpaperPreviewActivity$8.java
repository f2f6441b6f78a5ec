package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;

/**
 * Header back arrow defers to the activity's goBack.
 */
class WallpaperPreviewActivity$8 implements HeaderBackListener {
    final WallpaperPreviewActivity activity;

    WallpaperPreviewActivity$8(WallpaperPreviewActivity wallpaperpreviewactivity) {
        this.activity = wallpaperpreviewactivity;
    }

    @Override
    public void onBack() {
        activity.goBack();
    }
}
