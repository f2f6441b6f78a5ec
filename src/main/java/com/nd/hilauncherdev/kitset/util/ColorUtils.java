package com.nd.hilauncherdev.kitset.util;

import android.graphics.Color;

/**
 * 颜色工具
 */
public class ColorUtils {

    /**
     * Returns the RGB complement of color with the given alpha, e.g. white text gives a black
     * shadow: invertColor(255, 0xFFFFFFFF) is 0xFF000000.
     */
    public static int invertColor(int alpha, int color) {
        return Color.argb(alpha, 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (and the named colors Color.parseColor knows).
     */
    public static int parseColor(String colorString) {
        return Color.parseColor(colorString);
    }
}
