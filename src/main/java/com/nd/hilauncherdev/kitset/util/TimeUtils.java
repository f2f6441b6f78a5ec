package com.nd.hilauncherdev.kitset.util;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * Wall-clock time in milliseconds since the epoch.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
