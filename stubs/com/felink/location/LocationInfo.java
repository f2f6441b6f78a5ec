// Stand-in for LocationInfo of the felink location SDK (com.felink.location), an outside SDK that no
// registry serves.
package com.felink.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A located place: the fix and, where the Geocoder could name it, its country.
 */
public class LocationInfo {
    private static final String PREFS = "felink_location";

    /** When the fix was taken, in ms since the epoch; 0 when there is none. */
    public long time;
    public double latitude;
    public double longitude;
    /**
     * Where the fix came from: {@link LocationHelper#SOURCE_GPS}, SOURCE_NETWORK, SOURCE_OTHER, or
     * SOURCE_LAST_KNOWN for a fix the system already held.
     */
    public int source;
    public String country;
    public String countryCode;

    /**
     * The last place that LocationHelper located, as it saved it; time is 0 when it saved none.
     */
    public LocationInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        time = prefs.getLong("time", 0);
        latitude = Double.longBitsToDouble(prefs.getLong("latitude", 0));
        longitude = Double.longBitsToDouble(prefs.getLong("longitude", 0));
        source = prefs.getInt("source", 0);
        country = prefs.getString("country", null);
        countryCode = prefs.getString("countryCode", null);
    }

    LocationInfo() {
    }

    /**
     * True if this holds a fix.
     */
    public boolean isValid() {
        return time > 0;
    }

    /**
     * The SDK reports its location statistics under this channel. Nothing is reported here.
     */
    public void setChannel(String channel) {
    }

    void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("time", time)
                .putLong("latitude", Double.doubleToLongBits(latitude))
                .putLong("longitude", Double.doubleToLongBits(longitude))
                .putInt("source", source)
                .putString("country", country)
                .putString("countryCode", countryCode)
                .commit();
    }
}
