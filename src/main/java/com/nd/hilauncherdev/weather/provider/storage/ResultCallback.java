/*
 * Listener told when a city is refreshed or removed, by its woeid, or added, with its full
 * CityLocation.
 */
package com.nd.hilauncherdev.weather.provider.storage;

import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

public interface ResultCallback {

    /**
     * 城市刷新回调
     */
    public void onCityRefreshed(String woeid);

    /**
     * 城市删除回调
     */
    public void onCityRemoved(String woeid);

    /**
     * 城市添加回调
     */
    public void onCityAdded(CityLocation location);

}
