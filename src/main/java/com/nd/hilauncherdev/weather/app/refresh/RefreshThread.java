/*
 * Runs one weather refresh off the caller's thread for PullRefreshController. It registers the
 * controller's callback, then mode 1 refreshes the city named by onCitySwitch and mode 2 refreshes
 * the weather.
 */
package com.nd.hilauncherdev.weather.app.refresh;

import android.os.Looper;

import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

class RefreshThread extends Thread {
    private int mode;
    final PullRefreshController controller;

    public RefreshThread(PullRefreshController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Prepares a Looper so Handlers can be created on this thread.
        Looper.prepare();
        final WeatherManager manager = WeatherManager.getInstance(controller.context);
        manager.setLocationCallback(controller.weatherCallback);
        if (mode == 1) {
            manager.refreshCity(controller.title);
        } else if (mode == 2) {
            manager.refreshWeather();
        }
    }
}
