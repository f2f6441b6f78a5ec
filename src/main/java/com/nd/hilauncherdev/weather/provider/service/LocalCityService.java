/*
 * Handles one request per intent on the IntentService worker thread. It reads the woeid extra,
 * checks the network, looks the city up through WeatherRepository and passes the result to
 * WeatherManager.updateCity. Intents without a woeid, offline requests and lookups that return no
 * city end without any update, and only the offline case shows a toast.
 */
package com.nd.hilauncherdev.weather.provider.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.commonview.ToastHelper;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.data.repository.WeatherRepository;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

/**
 * 
 * 同步数据
 * 
 *
 */
@Deprecated
public class LocalCityService extends IntentService {
    private final int maxRetries = 3;

    public LocalCityService() {
        super("LocalCityService");
        // Redelivery is off, so an intent that is lost when the process is killed is not handled
        // again.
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

        String woeid = intent.getStringExtra("woeid");
        if (woeid == null||TextUtils.isEmpty(woeid)) {
            return;
        }

        WeatherManager weatherManager = WeatherManager.getInstance(getApplicationContext());
        WeatherRepository mWeatherRepository = new WeatherRepository(getApplicationContext());

        // The toast is the only sign of failure that an offline caller sees.
        if (!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
            ToastHelper.showToast(getApplicationContext(), R.string.weather_common_network_unavailable, Toast.LENGTH_SHORT);
            return;
        }

        CityLocation cityLocation = mWeatherRepository.getCityByKey(woeid);
        if (cityLocation == null) {
            if (!DeviceInfo.isNetworkAvailable(getApplicationContext())) {
                ToastHelper.showToast(getApplicationContext(), R.string.weather_common_network_unavailable, Toast.LENGTH_SHORT);
                return;
            }
            return;
        } else {
            // The requested woeid overwrites the key on the returned city, so the update is made
            // under the key the caller asked for.
            cityLocation.setKey(woeid);
        }
        weatherManager.updateCity(cityLocation);
    }
}
