/*
 * When the reset dialog is cancelled, ends the process through exitProcess with code 1 and does
 * nothing else.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class ExitOnCancelDialogListener implements DialogInterface.OnCancelListener {
    final CrashHandler owner;

    ExitOnCancelDialogListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.exitProcess(1);
    }
}
