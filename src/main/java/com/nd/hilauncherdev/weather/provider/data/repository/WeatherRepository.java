/*
 * Gives callers one entry point for city lookup and weather by delegating to a CityParser and a
 * ForecastParser built on the same Context. It adds no caching, so each call makes a new request
 * through those parsers and returns their result or null unchanged.
 */
package com.nd.hilauncherdev.weather.provider.data.repository;

import android.content.Context;

import com.nd.hilauncherdev.weather.provider.citystore.CityParser;
import com.nd.hilauncherdev.weather.provider.citystore.ForecastParser;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.data.model.CurrentWeather;

import java.util.List;

/**
 * 天气仓库,获取天气相关信息
 */
public class WeatherRepository {

    private CityParser cityParser;

    private ForecastParser forecastParser;

    public WeatherRepository(Context con) {
        cityParser = new CityParser(con);
        forecastParser = new ForecastParser(con);
    }

    /**
     * 城市列表录入检索
     */
    public List searchCities(String input) {
        return cityParser.searchCities(input);
    }

    /**
     * 获取天气预报
     */
    public List getForecasts(String woeid) {
        // The forecast length is fixed at 5 days here.
        return forecastParser.getDailyForecasts(woeid, 5);
    }

    /**
     * 获取在线最新天气
     */
    public CurrentWeather getCurrentWeather(String woeid) {
        return forecastParser.getCurrentWeather(woeid);
    }

    /**
     * 通过城市key获取城市信息
     *
     * @param key city 城市ID
     */
    public CityLocation getCityByKey(String key) {
        return cityParser.getCityByKey(key);
    }

    /**
     * 通过经纬度获取城市信息
     */
    public CityLocation getCityByGeo(double longitude, double latitude) {
        // Longitude comes first here, matching CityParser.getCityByGeo.
        return cityParser.getCityByGeo(longitude, latitude);
    }
}
