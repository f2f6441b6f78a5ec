/*
 * Refreshes weather on a worker thread either for every saved city (action 1) or for one woeid
 * (action 2); any other action, including a missing extra, does nothing. For each city it prefers
 * freshly fetched current weather and falls back to the cached observation. It merges fresh and
 * cached forecasts and lets WeatherManager.selectForecasts choose the list to keep. The
 * single-city path writes into the maps that WeatherManager returns and then calls
 * updateCurrentWeather, while the all-cities path builds new maps and hands them over in one
 * setWeatherData call.
 */
package com.nd.hilauncherdev.weather.provider.service;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.data.model.CurrentWeather;
import com.nd.hilauncherdev.weather.provider.data.repository.WeatherRepository;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateLocationWeatherService extends IntentService {
    private final int actionAllCities = 1;
    private final int actionSingleCity = 2;

    public UpdateLocationWeatherService() {
        super("UpdateLocationWeather");
        setIntentRedelivery(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        int action = intent.getIntExtra("action", -1);
        String woeid = intent.getStringExtra("woeid");

        if (action == actionAllCities) {
            // Load all cities
            updateAllCities(action);
        } else if (action == actionSingleCity) {
            // Load a single city
            updateCity(action, woeid);
        }
    }

    private void updateCity(int action, String woeid) {
        WeatherManager weatherManager = WeatherManager.getInstance(getApplicationContext());
        WeatherRepository mWeatherRepository = new WeatherRepository(getApplicationContext());

        Map<String, CurrentWeather> currentWeather = weatherManager.getObservations();
        Map allForecasts = weatherManager.getForecasts();

        if (!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
            ToastHelper.showToast(getApplicationContext(), R.string.weather_common_network_unavailable, Toast.LENGTH_SHORT);
            // When offline, the toast is shown and updateCurrentWeather still runs with null, the
            // same value used when nothing was refreshed.
            weatherManager.updateCurrentWeather((String)null);
            return;
        }

        CurrentWeather cw = null;
        List forecasts = null;

        // Becomes true if either fetch returns data, and only then is the woeid passed on to
        // updateCurrentWeather.
        boolean updated = false;

        cw = mWeatherRepository.getCurrentWeather(woeid);
        if (cw == null) {
            if (currentWeather != null) {
                cw = currentWeather.get(woeid);
            }
        } else {
            updated = true;
        }
        if (cw != null) {
            // The update time is stamped even on a cached observation that was not fetched again.
            cw.setUpdateTime(System.currentTimeMillis());
            currentWeather.put(woeid, cw);
        }

        forecasts = mWeatherRepository.getForecasts(woeid);
        if (forecasts == null) {
            forecasts = (List) allForecasts.get(woeid);
        } else {
            // Fresh entries come first and cached ones are appended, e.g. 5 fresh plus 5 cached
            // gives 10, and selectForecasts picks among them.
            if (allForecasts.get(woeid) != null) {
                forecasts.addAll((Collection) allForecasts.get(woeid));
            }
            updated = true;
        }

        final List result = weatherManager.selectForecasts(forecasts);
        allForecasts.put(woeid, result);
        weatherManager.updateCurrentWeather(updated ? woeid : null);
    }

    private void updateAllCities(int action) {
        WeatherManager weatherManager = WeatherManager.getInstance(getApplicationContext());
        WeatherRepository mWeatherRepository = new WeatherRepository(getApplicationContext());

        Map<String, CurrentWeather> currentWeather = weatherManager.getObservations();
        Map allForecasts = weatherManager.getForecasts();
        Map newObservations = new HashMap();
        Map newForecasts = new HashMap();

        CurrentWeather cw = null;
        List forecastses = null;

        // Unlike the single-city path, being offline here returns with no toast and no call to
        // WeatherManager.
        if (!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
            return;
        }


        final List<CityLocation> cities = weatherManager.getCities();
        if (cities == null || cities.size() <= 0) {
            // With no saved cities, setWeatherData is given null for both maps.
            weatherManager.setWeatherData(null, null);
            return;
        }

        // One timestamp is shared by every observation in this pass.
        long updateTime = System.currentTimeMillis();

        for (int i = 0; i < cities.size(); i++) {
            // Only cities in the saved list are copied, so any other city is absent from the maps
            // passed to setWeatherData.
            String woeid = cities.get(i).getKey();

            cw = mWeatherRepository.getCurrentWeather(woeid);
            if (cw == null) {
                cw = currentWeather.get(woeid);
            }
            if (cw != null) {
                cw.setUpdateTime(updateTime);
                newObservations.put(woeid, cw);
            }

            forecastses = mWeatherRepository.getForecasts(woeid);
            if (forecastses == null) {
                // A city with neither fresh nor cached forecasts gets no forecast entry, though
                // the observation stored above is kept.
                if (allForecasts.get(woeid) == null) {
                    continue;
                }
                forecastses = (List) allForecasts.get(woeid);
            } else {
                if (allForecasts.get(woeid) != null) {
                    forecastses.addAll((Collection) allForecasts.get(woeid));
                }
            }
            final List result = weatherManager.selectForecasts(forecastses);
            newForecasts.put(woeid, result);
        }

        weatherManager.setWeatherData(newObservations, newForecasts);
    }
}
