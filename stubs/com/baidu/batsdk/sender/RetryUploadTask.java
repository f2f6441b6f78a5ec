// Stand-in for com.baidu.batsdk.sender.RetryUploadTask of the crash-reporting SDK, an outside SDK
// that no registry serves.
package com.baidu.batsdk.sender;

import android.content.Context;

/**
 * Tries again the crash reports still on file, those whose earlier uploads failed among them, as far
 * as the network and each report's retry record allow.
 */
public class RetryUploadTask implements Runnable {
    private final Context context;

    public RetryUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CrashUploader.uploadIfNetworkAllows(context);
    }
}
