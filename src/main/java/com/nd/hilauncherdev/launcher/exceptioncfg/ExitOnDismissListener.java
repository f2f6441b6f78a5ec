/*
 * When the first data-reset dialog is cancelled, ends the process with exit code 1.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class ExitOnDismissListener implements DialogInterface.OnCancelListener {
    final CrashHandler owner;

    ExitOnDismissListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.exitProcess(1);
    }
}
