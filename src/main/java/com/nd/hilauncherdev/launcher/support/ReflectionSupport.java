package com.nd.hilauncherdev.launcher.support;

import android.content.Context;

import com.nd.hilauncherdev.launcher.LauncherConfig;

/**
 * 图标高光（倒影）层
 */
public class ReflectionSupport {

    /**
     * Whether icons get the theme's gloss layer drawn over them: the theme has one.
     */
    public static boolean isEnabled(Context context) {
        return LauncherConfig.highlightBitmap != null;
    }
}
