// Stand-in for com.google.analytics.tracking.android.EasyTracker of the Google Analytics SDK v2, an
// outside SDK that no registry serves. It is inert: it tracks and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
