/*
 * The "next time" button of the reset dialog: a click ends the process with exit code 1.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class ExitOnPromptClickListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;

    ExitOnPromptClickListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.exitProcess(1);
    }
}
