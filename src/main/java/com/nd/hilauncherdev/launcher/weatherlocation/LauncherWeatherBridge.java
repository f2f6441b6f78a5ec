/*
 * Registers a location callback that, on each result, requests hot-key words for the location.
 * When folder inner recommendation is enabled in settings, it also saves a non-empty district as
 * the weather city and, two seconds later, notifies the launcher's navigation view. The shared
 * static handler is created when the class loads, so it binds to the looper of that thread.
 */
package com.nd.hilauncherdev.launcher.weatherlocation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.integratefoler.startup.WeatherManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.navigation.NavigationView;
import com.nd.hilauncherdev.launcher.search.helper.LoadPopularWordsDataHelper;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.weather.provider.service.LocationCallback;
import com.nd.hilauncherdev.weather.provider.service.LocationLoader;

public class LauncherWeatherBridge {

    static Handler handler = new Handler();

    public static void registerWeatherCallback(final Context context) {
        LocationLoader.addCallback(new LocationCallback() {
            @Override
            public void onLocationResult(String city, String district) {
                LoadPopularWordsDataHelper.getHotKeyTaskOnLocation(context);

                if (SettingsManager.getInstance2().getFolderInnerRecommend()) {
                    // A null or empty district skips the weather save, but the navigation update
                    // is still posted.
                    if (!TextUtils.isEmpty(district)) {
                        WeatherManager.saveCityAndRefresh(context, district);
                    }
                    // Let the navigation view react to the new location a little later
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The launcher and its navigation view are looked up only when the
                            // delay ends; if either is null then, nothing happens.
                            Launcher launcher = AppContextProvider.getLauncher();
                            if (launcher != null) {
                                NavigationView view = launcher.getNavigationView();
                                if (view != null) {
                                    view.onLauncherLocation();
                                }
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

}
