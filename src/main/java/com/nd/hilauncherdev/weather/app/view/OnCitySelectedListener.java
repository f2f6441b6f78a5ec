/*
 * Callback that receives the CityLocation a user picked.
 */
package com.nd.hilauncherdev.weather.app.view;

import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

public interface OnCitySelectedListener {
    public void onCitySelected(CityLocation location);
}
