package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;
import android.view.View;

import com.nd.hilauncherdev.framework.view.CommonDialog;

/**
 * Asks for confirmation first; deletion starts only from the listener passed here, and the other
 * slot is null.
 */
class WallpaperPreviewActivity$9 implements View.OnClickListener {
    final WallpaperPreviewActivity activity;

    WallpaperPreviewActivity$9(WallpaperPreviewActivity wallpaperpreviewactivity) {
        this.activity = wallpaperpreviewactivity;
    }

    public void onClick(View view) {
        CommonDialog.createFromText(activity.context, activity.context.getString(R.string.delete_wallpaper), activity.context.getString(R.string.delete_theme_msg), new WallpaperPreviewActivity$9$1(this), null).show();
    }
}
