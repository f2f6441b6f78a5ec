// Stand-in for LocationListener of the felink location SDK (com.felink.location), an outside SDK that
// no registry serves.
package com.felink.location;

/**
 * A callback that takes only the located place.
 */
public abstract class LocationListener extends LocationCallbackAdapter {

    /**
     * The located place, or null when no fix could be had.
     */
    public abstract void onLocationResult(LocationInfo location);

    @Override
    public void onLocation(LocationInfo location) {
        onLocationResult(location);
    }
}
