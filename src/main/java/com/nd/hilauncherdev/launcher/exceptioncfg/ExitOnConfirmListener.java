/*
 * The exit button of the two data-reset dialogs: a click ends the process with exit code 1.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class ExitOnConfirmListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;

    ExitOnConfirmListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.exitProcess(1);
    }
}
