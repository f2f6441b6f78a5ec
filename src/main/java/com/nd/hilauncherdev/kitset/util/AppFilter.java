package com.nd.hilauncherdev.kitset.util;

import android.content.pm.ApplicationInfo;

/**
 * 程序过滤
 */
public class AppFilter {

    /**
     * Preinstalled apps, including system apps that were later updated.
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Accepts enabled apps that the user installed; null, disabled and system apps are refused.
     */
    public static boolean accept(ApplicationInfo info) {
        return info != null && info.enabled && !isSystemApp(info);
    }
}
