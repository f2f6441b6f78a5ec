/*
 * Receives the download-state broadcasts registered in registerProgressReceiver and forwards state
 * and progress to onDownloadProgress only when the broadcast's identification matches the one
 * DownloadTask builds for the item now shown.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadProgressReceiver extends BroadcastReceiver {

    final WallPaperDetailActivity activity;

    public DownloadProgressReceiver(WallPaperDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            String identification = intent.getStringExtra("identification");

            // Built from currentItem at receive time, so once the gallery selection changes,
            // progress for a download started on another item is ignored.
            String id = "MYPHONE_MYWALLPAPER_DETIAL_ID_" + activity.currentItem.id;
            if (identification.equals(id)) {
                int state = intent.getIntExtra("state", 6);

                int progress = intent.getIntExtra("progress", 0);

                activity.onDownloadProgress(state, progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
