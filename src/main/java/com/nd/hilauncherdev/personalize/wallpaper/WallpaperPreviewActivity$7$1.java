package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;
import android.widget.Toast;

import com.nd.hilauncherdev.personalize.ActivityStack;
import com.nd.hilauncherdev.personalize.crop.CropWallpaperActivity;

class WallpaperPreviewActivity$7$1 implements Runnable {
    final WallpaperPreviewActivity$7 outer;

    WallpaperPreviewActivity$7$1(WallpaperPreviewActivity$7 wallpaperPreviewActivity7) {
        this.outer = wallpaperPreviewActivity7;
    }

    /**
     * finishAll runs last so the activity is still usable for the temp cleanup, toast and applied
     * callback before the stack closes.
     */
    public void run() {
        CropWallpaperActivity.clearCropTemp(this.outer.activity.context);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.outer.activity.getApplicationContext(), this.outer.activity.context.getResources().getString(R.string.myphone_wallpaper_set_success), 0).show();
        this.outer.activity.onWallpaperApplied();
        ActivityStack.getInstance().finishAll();
    }
}
