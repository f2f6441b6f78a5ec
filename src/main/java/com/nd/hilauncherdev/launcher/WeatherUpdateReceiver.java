package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;

class WeatherUpdateReceiver implements BroadcastListener {
    final ReceiverRegistry registry;

    WeatherUpdateReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    /**
     * The weather manager has new weather: the live weather wallpaper follows it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherController.updateWeather(AppContextProvider.getLauncher());
    }

}
