package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Desktop state kept in the "settings" preferences file: the screen count, the wallpaper and
 * page-indicator switches, and the one-time steps already done.
 */
public class LauncherPrefs {

    private static final String KEY_SCREEN_COUNT = "settings_screen_count";
    private static final String KEY_SCREEN_FLAG = "settings_screen_flag";
    private static final String KEY_WALLPAPER_ROLLING = "settings_wallpaper_rolling";
    private static final String KEY_LIGHTBAR = "settings_lightbar_enabled";
    private static final String KEY_DEFAULT_SHORTCUTS_LOADED = "settings_default_shortcuts_loaded";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Number of desktop screens, -1 before one is saved.
     */
    public static int getScreenCount(Context context) {
        return prefs(context).getInt(KEY_SCREEN_COUNT, -1);
    }

    public static void setScreenCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_SCREEN_COUNT, count).commit();
    }

    /**
     * Whether a screen was added while dragging and is still to be removed once empty.
     */
    public static boolean isScreenFlagSet(Context context) {
        return prefs(context).getBoolean(KEY_SCREEN_FLAG, false);
    }

    public static void setScreenFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean(KEY_SCREEN_FLAG, flag).commit();
    }

    /**
     * Whether the wallpaper scrolls with the screens; on unless turned off. PathUtils calls the
     * wallpaper fixed when this is off.
     */
    public static boolean isRollingWallpaperEnabled(Context context) {
        return prefs(context).getBoolean(KEY_WALLPAPER_ROLLING, true);
    }

    public static void setWallpaperRolling(Context context, boolean rolling) {
        prefs(context).edit().putBoolean(KEY_WALLPAPER_ROLLING, rolling).commit();
    }

    /**
     * Whether the page indicator (lightbar) is shown; on unless turned off.
     */
    public static boolean isLightbarEnabled(Context context) {
        return prefs(context).getBoolean(KEY_LIGHTBAR, true);
    }

    /**
     * Whether the installed apps missing from the desktop have been added once.
     */
    public static boolean isDefaultShortcutsLoaded(Context context) {
        return prefs(context).getBoolean(KEY_DEFAULT_SHORTCUTS_LOADED, false);
    }

    public static void setDefaultShortcutsLoaded(Context context) {
        prefs(context).edit().putBoolean(KEY_DEFAULT_SHORTCUTS_LOADED, true).commit();
    }

    /**
     * Whether the desktop has finished a first full load, the one that adds the installed apps,
     * so the app list is known.
     */
    public static boolean isLoaded(Context context) {
        return isDefaultShortcutsLoaded(context);
    }
}
