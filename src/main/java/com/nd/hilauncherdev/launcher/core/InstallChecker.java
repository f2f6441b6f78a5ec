package com.nd.hilauncherdev.launcher.core;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.settings.LauncherStatus;

/**
 * Tells a new install from a normal start or an update, at the start of the launcher.
 */
public class InstallChecker {

    /**
     * A new install is a start with no install time recorded yet. Its step runs first; when it
     * returns false, or on any other start, the update step runs.
     */
    public static void check(Context context, InstallCallback newInstall, InstallCallback update) {
        if (LauncherStatus.getInstance().getInstallTime() <= 0) {
            if (newInstall.handle()) {
                return;
            }
        }
        update.handle();
    }
}
