/*
 * Gets a location for the caller and reuses the cached one when it is from today. start wraps the
 * listener in ForwardingLocationListener and queues run on a serial pool. run either asks
 * LocationHelper for a fresh fix or posts the cached LocationInfo to the main thread. Callbacks
 * added through addCallback live in one static list that all loaders share, and they get
 * coordinates whenever any loader's listener receives onCoordinatesReceived.
 */
package com.nd.hilauncherdev.weather.provider.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationHelper;
import com.felink.location.LocationInfo;
import com.nd.hilauncherdev.kitset.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;

public class LocationLoader implements Runnable {
    LocationCallbackAdapter listener;
    LocationInfo location;
    private Context context;
    private boolean cancelled;
    /**
     * Set once the listener has been given the location.
     */
    boolean finished;
    private Handler handler;
    private boolean force;

    /**
     * Guarded by the class lock in addCallback and notifyCallbacks; nulls and duplicates are never
     * added.
     */
    private static List<LocationCallback> callbacks = new ArrayList<LocationCallback>();

    private LocationLoader(Context context, boolean force) {
        this.context = context;
        // Bound to the main looper, so a cached location reaches the listener on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.force = force;
    }

    public static LocationLoader start(Context context, boolean force,
                                       LocationCallbackAdapter listener) {
        LocationLoader loader = new LocationLoader(context, force);
        loader.setListener(new ForwardingLocationListener(loader, listener));
        // run executes later on the pool, so the caller gets the loader back before any location
        // arrives.
        ThreadPools.executeSerial3(loader);
        return loader;
    }

    public static void addCallback(LocationCallback callback) {
        synchronized (LocationLoader.class) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void setListener(LocationCallbackAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        location = new LocationInfo(context);
        long cacheTime = location.time;
        // Days are compared as calendar dates, not as an age in hours: a fix cached at 23:50 is
        // refreshed at 00:10, while one cached at 00:10 is reused until midnight.
        final String currentDay = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        final String cacheDay = DateFormat.format("yyyy-MM-dd", cacheTime).toString();
        final boolean isSameDay = currentDay.equals(cacheDay);
        if (force || location == null || !isSameDay) {
            // The fresh request goes to the forwarding listener, which passes coordinates on to
            // the static callbacks; the cached path below never calls notifyCallbacks.
            LocationHelper.getInstance(context).requestLocation(listener);
        } else {
            if (listener != null) {
            	handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationReceived(location);
                    }
                });
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * True once the location has been delivered or the loader was cancelled.
     */
    public boolean isFinished() {
        return finished || cancelled;
    }

    public void notifyCallbacks(String latitude, String longitude) {
        synchronized (LocationLoader.class) {
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                LocationCallback listener = callbacks.get(i);
                if (listener != null) {
                    listener.onLocationResult(latitude, longitude);
                }
            }
        }
    }
}
