package com.nd.hilauncherdev.personalize.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

/**
 * Listens for download broadcasts and switches the preview to the saved file when this wallpaper's
 * download hits state 3.
 */
public class WallpaperPreviewActivity$DownloadProgressReceiver extends BroadcastReceiver {
    final WallpaperPreviewActivity activity;

    public WallpaperPreviewActivity$DownloadProgressReceiver(WallpaperPreviewActivity wallpaperPreviewActivity) {
        super();
        this.activity = wallpaperPreviewActivity;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            // only this wallpaper's download reaching state 3 is handled
            if(intent.getStringExtra("identification").equals("MYPHONE_MYWALLPAPER_ID_" + activity.wallpaperItem.id) && intent.getIntExtra("state", 6) == 3) {
                activity.downloaded = true;
                activity.onDownloadFinished();
                // Value 4 is View.INVISIBLE, so the progress view hides but keeps its layout
                // space.
                activity.progressView.setVisibility(4);
                activity.showPreview(activity.getSavedFilePath());
                // Label "1" marks a finished download, and "2" marks an apply.
                HiAnalytics.submitEvent(activity.context, 15061802, "1");
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
