/*
 * On click, ends the process through exitProcess with code 1, ignoring the dialog and the button
 * pressed.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final CrashHandler owner;

    ExitClickListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.exitProcess(1);
    }
}
