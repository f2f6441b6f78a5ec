package com.nd.hilauncherdev.battery.drain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How fast the battery drains, in ms per percent. It starts from a default of 10 min per percent
 * and learns from the discharge steps BatteryService reports, each new measure weighing a quarter.
 */
public class DefaultDrainModel {

    private static final String PREFS = "battery_drain";

    private static final long DEFAULT_MILLIS_PER_PERCENT = 10 * 60 * 1000L;

    private final SharedPreferences prefs;

    public DefaultDrainModel(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public long getMillisPerPercent() {
        return prefs.getLong("millis_per_percent", DEFAULT_MILLIS_PER_PERCENT);
    }

    /**
     * Takes one battery report. On battery, each drop in level measures the time per percent since
     * the last level change: a drop from 80 to 78 after 40 min measures 20 min, and a stored 10 min
     * becomes 12.5 min. Charging clears the baseline, so the next discharge starts a new one.
     */
    public void onBatteryChanged(int level, boolean charging) {
        long now = System.currentTimeMillis();
        int lastLevel = prefs.getInt("last_level", -1);
        long lastTime = prefs.getLong("last_time", 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (charging) {
            editor.putInt("last_level", -1);
        } else if (level != lastLevel) {
            if (lastLevel > level && lastTime > 0) {
                long measured = (now - lastTime) / (lastLevel - level);
                editor.putLong("millis_per_percent", (getMillisPerPercent() * 3 + measured) / 4);
            }
            editor.putInt("last_level", level);
            editor.putLong("last_time", now);
        }
        editor.commit();
    }
}
