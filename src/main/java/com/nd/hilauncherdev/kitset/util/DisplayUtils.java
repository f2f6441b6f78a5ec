package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions. The methods that take a Context read that context's display
 * metrics. The others read the system display metrics, cached by init(); they are read on first
 * use if init() has not run.
 */
public class DisplayUtils {

    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    /**
     * Reads the system display metrics again, for example after the screen has rotated.
     */
    public static void init() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    private static void ensureInit() {
        if (density == 0) {
            init();
        }
    }

    /**
     * Converts dp to whole pixels with the context's density, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Same as dipToPx.
     */
    public static int dip2px(Context context, float dipValue) {
        return dipToPx(context, dipValue);
    }

    /**
     * Same as dipToPx.
     */
    public static int dpToPx(Context context, float dpValue) {
        return dipToPx(context, dpValue);
    }

    /**
     * Converts sp to whole pixels with the context's font scale, rounded to the nearest pixel.
     */
    public static int spToPx(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * A size in dp scaled to pixels, as dipToPx does.
     */
    public static int scaleSize(Context context, int size) {
        return dipToPx(context, size);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return {width, height} in pixels, in the current orientation.
     */
    public static int[] getScreenSize() {
        ensureInit();
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * @return {short side, long side} in pixels, so 480x320 in landscape reads as 320x480.
     */
    public static int[] getResolution() {
        ensureInit();
        return new int[]{Math.min(screenWidth, screenHeight), Math.max(screenWidth, screenHeight)};
    }

    public static float getDensity() {
        ensureInit();
        return density;
    }

    private static float shortSideDp() {
        ensureInit();
        return Math.min(screenWidth, screenHeight) / density;
    }

    private static float longSideDp() {
        ensureInit();
        return Math.max(screenWidth, screenHeight) / density;
    }

    /**
     * A tablet has a short side of at least 600dp.
     */
    public static boolean isTablet() {
        return shortSideDp() >= 600;
    }

    /**
     * A large screen has a long side of at least 640dp, such as 360x640dp and up.
     */
    public static boolean isLargeScreen() {
        return longSideDp() >= 640;
    }

    /**
     * A small screen has a long side of at most 480dp, such as 320x480 at density 1.
     */
    public static boolean isSmallScreen() {
        return longSideDp() <= 480;
    }

    /**
     * Long side to short side of at least 16:9.
     */
    public static boolean isWideScreen() {
        ensureInit();
        return Math.max(screenWidth, screenHeight) * 9 >= Math.min(screenWidth, screenHeight) * 16;
    }

    /**
     * Long side to short side of at least 18:9.
     */
    public static boolean isTallScreen() {
        ensureInit();
        return Math.max(screenWidth, screenHeight) >= Math.min(screenWidth, screenHeight) * 2;
    }

    /**
     * Whether the screen has room for the full layouts; small screens do not.
     */
    public static boolean isSupported() {
        return !isSmallScreen();
    }
}
