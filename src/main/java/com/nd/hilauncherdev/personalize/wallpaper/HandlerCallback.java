/*
 * Handles the activity handler's messages: what 1, sent by DeleteFileTask, refreshes the download
 * state. Returning false also leaves each message to the Handler's own handleMessage.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.os.Handler;
import android.os.Message;

class HandlerCallback implements Handler.Callback {
    final WallPaperDetailActivity activity;

    HandlerCallback(WallPaperDetailActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.updateDownloadState();
        }
        return false;
    }
}
