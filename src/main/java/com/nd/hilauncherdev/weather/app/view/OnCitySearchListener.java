package com.nd.hilauncherdev.weather.app.view;

/**
 * Told the key of the city the weather screen now shows.
 */
public interface OnCitySearchListener {
    public void onCitySwitch(String key);
}
