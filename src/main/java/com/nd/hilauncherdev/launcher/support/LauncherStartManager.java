/*
 * Keeps an eagerly created singleton list of start listeners and, on each launcher start, runs
 * them by type. Type 0 runs every time, type 1 at most once per 24 hours and only while the
 * network is available, and type 2 at most once per 24 hours. Types 1 and 2 are each timed against
 * their own timestamp in LauncherSettings. A timestamp is written only after the loop, and only if
 * a listener of that type ran.
 */
package com.nd.hilauncherdev.launcher.support;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LauncherStartManager {

    /**
     * Raw list of LauncherStartListener; addListener keeps entries unique by equals.
     */
    private List listeners = null;

    private static LauncherStartManager instance = new LauncherStartManager();

    private LauncherStartManager() {
        // Always true here, since the field initializer has just set null.
        if (listeners == null) {
            listeners = new ArrayList();
        }
    }

    public static LauncherStartManager getInstance() {
        return instance;
    }

    public void notifyLauncherStart(Context context) {
        try {
            long lastFirstStartTime = LauncherSettings.getInstance().getFirstStartTime();
            long lastSecondStartTime = LauncherSettings.getInstance().getSecondStartTime();

            // 第二启动时间未设置时，用第一启动时间补齐
            if (lastSecondStartTime <= 0 && lastFirstStartTime > 0) {
                // Persisted as well, so the backfill happens only once.
                LauncherSettings.getInstance().setSecondStartTime(lastFirstStartTime);
                lastSecondStartTime = lastFirstStartTime;
            }

            // One clock reading serves both the 24-hour checks and the timestamps saved
            // afterwards.
            long currentMillis = System.currentTimeMillis();
            LauncherStartListener listener = null;

            boolean isUpdateStartTime = false;
            boolean isUpdateStartTime2 = false;

            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                listener = (LauncherStartListener) iterator.next();

                if (listener != null) {
                    int type = listener.getType();

                    // Type 0 runs on every start and never touches the timestamps.
                    if (type == 0) {
                        listener.onLauncherStart(context);
                        continue;
                    } else if (type == 1 && DeviceInfo.isNetworkAvailable(context)) {
                        // 86400000 ms is 24 hours; e.g. a first-start time 23 hours ago skips the
                        // listener, 25 hours ago runs it.
                        if (currentMillis - lastFirstStartTime >= 86400000) {
                            listener.onLauncherStart(context);
                            isUpdateStartTime = true;
                            continue;
                        }
                        continue;
                    }

                    // Reached for type 2, and also for type 1 without network, where this check
                    // fails and nothing runs.
                    if (type == 2 &&
                            currentMillis - lastSecondStartTime >= 86400000) {
                        listener.onLauncherStart(context);
                        isUpdateStartTime2 = true;
                    }

                }

            }

            // Several type 1 listeners can run in one call; the timestamp is saved once for all of
            // them.
            if (isUpdateStartTime) {
                LauncherSettings.getInstance().setFirstStartTime(currentMillis);
            }

            if (isUpdateStartTime2) {
                LauncherSettings.getInstance().setSecondStartTime(currentMillis);
            }

        } catch (Exception e) {
            // An exception from settings or a listener ends the loop, so later listeners are
            // skipped and no timestamp is saved for this call.
            e.printStackTrace();
        }
    }

    public void addListener(LauncherStartListener listener) {
        // Registering the same listener again does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
