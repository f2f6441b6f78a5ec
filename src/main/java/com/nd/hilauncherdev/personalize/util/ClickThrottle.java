/*
 * Tells whether a click came less than one second after the last accepted click, using one static
 * time shared by all callers.
 */
package com.nd.hilauncherdev.personalize.util;

/**
 * 点击节流工具，防止重复点击触发多次操作。
 */
public class ClickThrottle {

    private static long lastCheckTime = 0;

    /**
     * 判断是否为重复快速点击（1秒内）
     *
     * @return true 表示应拦截此次点击
     */
    public static boolean isRepeatedClick() {
        long currentCheckTime = System.currentTimeMillis();
        long time = currentCheckTime - lastCheckTime;
        // Rejected clicks leave lastCheckTime alone. A gap of 0 ms or a negative gap is accepted.
        if (0 < time && time < 1000) {
            return true;
        } else {
            lastCheckTime = currentCheckTime;
            return false;
        }
    }
}
