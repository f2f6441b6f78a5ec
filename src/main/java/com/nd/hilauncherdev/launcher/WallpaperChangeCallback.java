/*
 * Wallpaper manager callback binder stub whose onWallpaperChanged does nothing.
 */
package com.nd.hilauncherdev.launcher;

import android.app.IWallpaperManagerCallback;

class WallpaperChangeCallback extends IWallpaperManagerCallback.Stub {
    @Override
    public void onWallpaperChanged() {
    }
}
