// Stand-in for LocationHelper of the felink location SDK (com.felink.location), an outside SDK that no
// registry serves. It answers from Android's LocationManager and names places with its Geocoder.
package com.felink.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Locates the device. Results are delivered on the main thread.
 */
public class LocationHelper {
    /** Values of {@link LocationInfo#source}. */
    static final int SOURCE_GPS = 1;
    static final int SOURCE_NETWORK = 2;
    static final int SOURCE_OTHER = 4;
    static final int SOURCE_LAST_KNOWN = 32;

    /** How long a request waits for a new fix before it falls back to the last known one. */
    private static final long FIX_TIMEOUT = 30 * 1000;

    private static LocationHelper instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * The newest fix the system already holds, without place names; null if it holds none or
     * location access is not granted.
     */
    public LocationInfo getLocation() {
        Location location = lastKnownLocation();
        return location == null ? null : toInfo(location, SOURCE_LAST_KNOWN);
    }

    /**
     * Asks the network provider, else GPS, for one new fix. When it comes, the listener gets
     * onCoordinatesReceived, then, once the Geocoder has named the country, onLocationReceived;
     * the place is saved for {@link LocationInfo#LocationInfo(Context)}. With no provider enabled,
     * or no fix within 30 s, the last known fix is used instead; without that, or without location
     * access, the listener gets onLocationReceived(null).
     */
    public void requestLocation(final LocationCallbackAdapter listener) {
        final String provider;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            deliver(lastKnownLocation(), SOURCE_LAST_KNOWN, listener);
            return;
        }

        // The fix and the timeout both run on the main looper, so only the first of them answers.
        final boolean[] answered = new boolean[1];
        final android.location.LocationListener fixListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!answered[0]) {
                    answered[0] = true;
                    deliver(location, sourceOf(provider), listener);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    locationManager.removeUpdates(fixListener);
                    deliver(lastKnownLocation(), SOURCE_LAST_KNOWN, listener);
                }
            }
        };
        try {
            locationManager.requestSingleUpdate(provider, fixListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(null, 0, listener);
            return;
        }
        handler.postDelayed(timeout, FIX_TIMEOUT);
    }

    private Location lastKnownLocation() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return null;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static int sourceOf(String provider) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            return SOURCE_GPS;
        }
        if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            return SOURCE_NETWORK;
        }
        return SOURCE_OTHER;
    }

    private static LocationInfo toInfo(Location location, int source) {
        LocationInfo info = new LocationInfo();
        info.time = location.getTime();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.source = source;
        return info;
    }

    /**
     * Sends the coordinates on the main thread, names the country on a worker thread (the Geocoder
     * may go to the network), saves the place and sends it on the main thread.
     */
    private void deliver(Location location, int source, final LocationCallbackAdapter listener) {
        if (location == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationReceived(null);
                }
            });
            return;
        }
        final LocationInfo info = toInfo(location, source);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCoordinatesReceived(String.valueOf(info.latitude), String.valueOf(info.longitude));
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                nameCountry(info);
                info.save(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationReceived(info);
                    }
                });
            }
        }, "LocationHelper").start();
    }

    private void nameCountry(LocationInfo info) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(info.latitude, info.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                info.country = addresses.get(0).getCountryName();
                info.countryCode = addresses.get(0).getCountryCode();
            }
        } catch (IOException e) {
            // The place stays without names.
        }
    }
}
