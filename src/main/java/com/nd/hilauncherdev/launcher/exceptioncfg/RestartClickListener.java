/*
 * The downgrade message's button recovers the database first, then restarts the app through
 * AppActions.restartApp.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.AppActions;

class RestartClickListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;

    RestartClickListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CrashRecovery.recoverDatabase(owner.context);
        AppActions.restartApp(owner.context);
    }
}
