package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;
import android.content.DialogInterface;

import com.nd.hilauncherdev.framework.view.LoadingDialog2;

/**
 * Confirm handler: opens a loading dialog with the same title resource, whose listener starts the
 * delete.
 */
class WallpaperPreviewActivity$9$1 implements DialogInterface.OnClickListener {
    final WallpaperPreviewActivity$9 outer;

    WallpaperPreviewActivity$9$1(WallpaperPreviewActivity$9 listener) {
        this.outer = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        new LoadingDialog2(outer.activity.context, outer.activity.context.getResources().getString(R.string.delete_wallpaper), outer.activity.context.getResources().getString(R.string.myphone_hint_deleteing), new WallpaperPreviewActivity$9$1$1(this));
    }
}
