package com.nd.hilauncherdev.launcher.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

/**
 * Screen editing preferences, in the "settings" preferences file.
 */
public class LauncherPreferences {

    private static LauncherPreferences instance;

    private final SharedPreferences preferences;

    private LauncherPreferences(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized LauncherPreferences getInstance() {
        if (instance == null) {
            instance = new LauncherPreferences(AppContextProvider.getContext());
        }
        return instance;
    }

    /**
     * Whether an empty screen added for editing is removed again when editing ends; on unless
     * turned off.
     */
    public boolean isAutoRemoveEmptyScreen() {
        return preferences.getBoolean("settings_auto_remove_empty_screen", true);
    }

    /**
     * Records that the screen layout was changed and not yet settled.
     */
    public void setLayoutChanged(boolean changed) {
        preferences.edit().putBoolean("settings_layout_changed", changed).commit();
    }
}
