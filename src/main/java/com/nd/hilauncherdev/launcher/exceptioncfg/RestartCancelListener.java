/*
 * On cancelling the downgrade message, recovers the database before restarting the app, in the
 * same order as RestartClickListener.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.util.AppActions;

class RestartCancelListener implements DialogInterface.OnCancelListener {
    final CrashHandler owner;

    RestartCancelListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CrashRecovery.recoverDatabase(owner.context);
        AppActions.restartApp(owner.context);
    }
}
