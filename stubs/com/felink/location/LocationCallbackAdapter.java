// Stand-in for LocationCallbackAdapter of the felink location SDK (com.felink.location), an outside
// SDK that no registry serves.
package com.felink.location;

/**
 * Callbacks of {@link LocationHelper#requestLocation}. Each does nothing until a subclass overrides
 * it.
 */
public abstract class LocationCallbackAdapter {

    /**
     * The located place, or null when no fix could be had.
     */
    public void onLocation(LocationInfo location) {
    }

    /**
     * LocationHelper hands its result here; it goes on to onLocation.
     */
    public void onLocationReceived(LocationInfo location) {
        onLocation(location);
    }

    /**
     * The coordinates of a new fix, as decimal strings, before the place names are looked up.
     */
    public void onCoordinatesReceived(String latitude, String longitude) {
    }
}
