// Stand-in for com.baidu.batsdk.sender.UploadTask of the crash-reporting SDK, an outside SDK that
// no registry serves.
package com.baidu.batsdk.sender;

import android.content.Context;

/**
 * Uploads the crash reports on file, as far as the network allows.
 */
public class UploadTask implements Runnable {
    private final Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CrashUploader.uploadIfNetworkAllows(context);
    }
}
