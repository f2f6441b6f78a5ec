package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;

/**
 * Switches the launcher's animated weather over to the resources of a newly installed dynamic
 * resource pack, whose native libraries are already loaded.
 */
public class LauncherDynamicLoader {

    /**
     * Marks the weather resources as not loaded, so the weather shows no animation until the new
     * ones are loaded.
     */
    public static void unloadResources(Launcher launcher) {
        AppPrefs.getInstance().setLoadSoSuccess(false);
    }

    /**
     * Starts the weather engine on the pack's weather folder and shows the current weather with
     * it. Does nothing without a launcher or a weather folder.
     */
    public static void loadResources(Launcher launcher, String weatherDir) {
        if (launcher == null || weatherDir == null) {
            return;
        }
        WeatherController.initWeatherEngine(launcher);
        WeatherController.updateWeather(launcher);
    }
}
