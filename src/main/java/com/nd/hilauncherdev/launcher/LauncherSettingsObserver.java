/*
 * Content observer that restarts listening on the launcher's widget host on each change, with
 * callbacks delivered on the constructing thread's looper.
 */
package com.nd.hilauncherdev.launcher;

import android.database.ContentObserver;
import android.os.Handler;

class LauncherSettingsObserver extends ContentObserver {

    final Launcher launcher;
    public LauncherSettingsObserver(Launcher l) {
        super(new Handler());
        launcher = l;
    }

    @Override
    public void onChange(boolean selfChange) {
        launcher.getWidgetHost().startListening();
    }

}
