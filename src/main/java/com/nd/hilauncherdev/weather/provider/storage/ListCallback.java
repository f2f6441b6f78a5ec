/*
 * Listener for changes to one city or to the city list as a whole.
 */
package com.nd.hilauncherdev.weather.provider.storage;

import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

public interface ListCallback {

    public void onCityChanged(CityLocation location);

    public void onCitiesChanged();
}
