package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

/**
 * Launcher configuration values kept in the "configsp" preferences file.
 */
public class ConfigPreferences {

    private static final String PREFS_NAME = "configsp";
    private static final String KEY_AUTO_WAKE_TIME = "auto_wake_time";
    private static final String KEY_CHECK_DEFAULT_LAUNCHER = "check_default_launcher";
    private static final String KEY_DOCKBAR_CELL_WIDTH = "dockbar_cell_width";
    private static final String KEY_DOCKBAR_CELL_HEIGHT = "dockbar_cell_height";

    private static ConfigPreferences instance;

    private final SharedPreferences preferences;

    private ConfigPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigPreferences getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ConfigPreferences(app != null ? app : context);
        }
        return instance;
    }

    public static ConfigPreferences getInstance() {
        return getInstance(AppContextProvider.getContext());
    }

    /**
     * Time of the last automatic wake-up (ms since the epoch), 0 before the first.
     */
    public long getAutoWakeTime() {
        return preferences.getLong(KEY_AUTO_WAKE_TIME, 0L);
    }

    /**
     * Records now as the time of the last automatic wake-up.
     */
    public void recordAutoWakeTime() {
        preferences.edit().putLong(KEY_AUTO_WAKE_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * Whether the default-launcher check runs at start-up; true unless turned off.
     */
    public boolean shouldCheckDefaultLauncher() {
        return preferences.getBoolean(KEY_CHECK_DEFAULT_LAUNCHER, true);
    }

    /**
     * Stored dock cell width in pixels, 0 when none is stored.
     */
    public int getDockbarCellWidth() {
        return preferences.getInt(KEY_DOCKBAR_CELL_WIDTH, 0);
    }

    public void setDockbarCellWidth(int width) {
        preferences.edit().putInt(KEY_DOCKBAR_CELL_WIDTH, width).commit();
    }

    /**
     * Stored dock cell height in pixels, 0 when none is stored.
     */
    public int getDockbarCellHeight() {
        return preferences.getInt(KEY_DOCKBAR_CELL_HEIGHT, 0);
    }

    public void setDockbarCellHeight(int height) {
        preferences.edit().putInt(KEY_DOCKBAR_CELL_HEIGHT, height).commit();
    }

    /**
     * A pending-step flag kept as text: it reads true until "Y" (done) is stored under the key.
     */
    public boolean getBoolean(String key) {
        return !"Y".equals(preferences.getString(key, null));
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
