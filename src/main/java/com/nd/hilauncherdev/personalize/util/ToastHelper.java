/*
 * Shows a toast unless one was shown through this class less than three seconds earlier, timed by
 * a static field shared by all callers.
 */
package com.nd.hilauncherdev.personalize.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 统一管理，3秒内不重复弹出。
 */
public class ToastHelper {

    private static long lastToastTime = 0;

    public static void showThrottledToast(Context context, int resId) {
        // On the first call the stored time is 0, so the toast always shows.
        if (lastToastTime == 0) {
            lastToastTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastToastTime < 3000) {
                return;
            }
        }
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
                .show();
        lastToastTime = System.currentTimeMillis();
    }
}
