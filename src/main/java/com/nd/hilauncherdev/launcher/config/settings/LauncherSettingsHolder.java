package com.nd.hilauncherdev.launcher.config.settings;

import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.config.prefs.BaseConfigPreferences;

/**
 * Desktop layout values for views that are built before the screens are measured.
 */
public class LauncherSettingsHolder {

    private static LauncherSettingsHolder instance;

    private LauncherSettingsHolder() {
    }

    public static synchronized LauncherSettingsHolder getInstance() {
        if (instance == null) {
            instance = new LauncherSettingsHolder();
        }
        return instance;
    }

    /**
     * The home screen stored under key in the base config preferences (where LauncherStatus
     * records it), 0 when none is stored.
     */
    public int getDefaultScreen(String key) {
        return BaseConfigPreferences.getBaseInstance().getPreferences().getInt(key, 0);
    }

    /**
     * Cell size computed from the screen and the grid, in pixels.
     */
    public int getCellWidth() {
        return CellMetrics.getCellWidth();
    }

    public int getCellHeight() {
        return CellMetrics.getCellHeight();
    }
}
