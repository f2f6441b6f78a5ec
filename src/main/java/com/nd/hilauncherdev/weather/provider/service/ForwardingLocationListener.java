/*
 * Wraps the caller's listener for one LocationLoader: a full location marks the loader finished
 * before it reaches the caller, and bare coordinates are also broadcast to every LocationCallback
 * registered on LocationLoader.
 */
package com.nd.hilauncherdev.weather.provider.service;

import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationInfo;

class ForwardingLocationListener extends LocationCallbackAdapter {
    private LocationCallbackAdapter listener;
    private LocationLoader loader;

    ForwardingLocationListener(LocationLoader loader, LocationCallbackAdapter listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onLocationReceived(LocationInfo locationInfo) {
        // Set before forwarding, so isFinished is already true when the caller's handler runs.
        loader.finished = true;
        listener.onLocationReceived(locationInfo);
    }

    @Override
    public void onCoordinatesReceived(String latitude, String longitude) {
        super.onCoordinatesReceived(latitude, longitude);
        loader.notifyCallbacks(latitude, longitude);
    }
}
