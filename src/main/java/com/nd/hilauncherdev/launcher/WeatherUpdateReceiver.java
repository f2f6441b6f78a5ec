package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

class WeatherUpdateReceiver implements BroadcastListener {
    /**
     * The weather manager has new weather: its weather type is recorded (getWidgetInfo saves it,
     * and the save that follows an update clears it) and the live weather wallpaper follows it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherManager manager = WeatherManager.getInstance(context);
        if (manager.getCurrentCity() != null) {
            manager.getWidgetInfo();
        }
        WeatherController.updateWeather(AppContextProvider.getLauncher());
    }

}
