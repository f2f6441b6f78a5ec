package com.nd.hilauncherdev.weather.app.view;

/**
 * Receives the term entered for a city search.
 */
public interface OnCitySearchListener {
    public void onSearch(String term);
}
