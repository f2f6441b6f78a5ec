/*
 * Listener for a city load: whether it is in progress, an error message, or the loaded city.
 */
package com.nd.hilauncherdev.weather.provider.storage;

import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

public interface LoadCallback {

    public boolean isLoading();

    public void onLoadError(String message);

    public void onLoaded(CityLocation location);
}
