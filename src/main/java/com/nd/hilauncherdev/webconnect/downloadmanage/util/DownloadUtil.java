package com.nd.hilauncherdev.webconnect.downloadmanage.util;

import android.content.Context;

import com.nd.hilauncherdev.personalize.theme.shop.shop3.down.DownloadNotifier;

/**
 * 下载的通知栏操作。
 */
public class DownloadUtil {

    /** Takes the download notification of this id away. */
    public static void cancel(Context context, int notificationId) {
        DownloadNotifier.cancelNotification(context, notificationId);
    }
}
