// Stand-in for com.baidu.batsdk.log.Logger of the crash-reporting SDK, an outside SDK that no
// registry serves. It writes to the Android log.
package com.baidu.batsdk.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "BatSDK";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
