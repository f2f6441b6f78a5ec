package com.nd.hilauncherdev.launcher.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

/**
 * The launcher's base configuration preferences, the "configsp" file opened with
 * Context.MODE_MULTI_PROCESS so other processes see its commits. AppPrefs builds on it.
 */
public class BaseConfigPreferences {

    private static final String PREFS_NAME = "configsp";

    private static BaseConfigPreferences baseInstance;

    protected BaseConfigPreferences() {
    }

    public static synchronized BaseConfigPreferences getBaseInstance() {
        if (baseInstance == null) {
            baseInstance = new BaseConfigPreferences();
        }
        return baseInstance;
    }

    /**
     * Needs AppContextProvider to have been initialised.
     */
    public SharedPreferences getPreferences() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }
}
