/*
 * Holds a city name, a type, a CityLocation and a city id for weather display. loadCity sets the
 * id and the name together; the other fields are stored and returned as given.
 */
package com.nd.hilauncherdev.weather.model;

import android.content.Context;

import com.nd.hilauncherdev.weather.app.util.WeatherIconResources;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

public class WeatherData {

    private String cityName;
    private int type;
    private CityLocation weatherInfo;
    private int cityId;

    public WeatherData() {
    }

    public CityLocation getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(CityLocation weatherInfo) {
        this.weatherInfo = weatherInfo;
    }


    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static WeatherData create() {
        return new WeatherData();
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Stores the id and sets cityName to the weather text WeatherIconResources gives for it;
     * nothing else is refreshed.
     */
    public void loadCity(Context ctx, int cityId) {
        this.cityId = cityId;
        this.setCityName(WeatherIconResources.getWeatherText(ctx, cityId));
    }

}
