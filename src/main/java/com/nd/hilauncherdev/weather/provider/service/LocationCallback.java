/*
 * Receives raw coordinates that LocationLoader broadcasts to every registered callback.
 */
package com.nd.hilauncherdev.weather.provider.service;

public interface LocationCallback {
    void onLocationResult(String latitude, String longitude);
}
