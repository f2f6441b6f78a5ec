/*
 * Keeps a process-wide registry of activities, held as weak references so registering does not
 * keep them alive, and lets one call finish every still-live activity and then end the process.
 */
package com.nd.hilauncherdev.personalize;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStack {
    private static ActivityStack instance;
    private ArrayList activities = new ArrayList();

    /**
     * Lazily creates the single shared instance; the method is synchronized so two first callers
     * cannot each create one.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void register(Activity act) {
        if (act != null) {
            activities.add(new WeakReference<Activity>(act));
        }
    }

    public void finishAll() {
        // Entries whose activity has been collected return null and are skipped; an exception from
        // one finish() is swallowed so the loop still reaches the rest.
        for (WeakReference<Activity> ref : (ArrayList<WeakReference<Activity>>) activities) {
            Activity act = ref.get();
            if (act != null) {
                try {
                    act.finish();
                } catch (Exception e) {

                }
            }
        }
        // Terminates the process with status 0 once every live registered activity has been asked
        // to finish.
        System.exit(0);
        activities.clear();
    }

}
