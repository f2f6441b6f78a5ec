package com.nd.hilauncherdev.personalize;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
    private static ActivityStack instance;
    private ArrayList activities = new ArrayList();

    /**
     * Lazily created. Being synchronized, concurrent first calls get the same instance.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void register(Activity act) {
        if (act != null) {
            activities.add(act);
        }
    }

    /**
     * Finishes every registered activity, ignoring errors, then ends the whole process with
     * System.exit.
     */
    public void finishAll() {
        for (Activity act : (ArrayList<Activity>) activities) {
            if (act != null) {
                try {
                    act.finish();
                } catch (Exception e) {

                }
            }
        }
        System.exit(0);
        activities.clear();
    }

}
