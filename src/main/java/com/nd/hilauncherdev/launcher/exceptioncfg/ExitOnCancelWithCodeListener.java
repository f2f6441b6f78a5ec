/*
 * When the retry dialog is cancelled, exits with the resultCode it was built with, which is the
 * same code the retry dialog's buttons use.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class ExitOnCancelWithCodeListener implements DialogInterface.OnCancelListener {

    final CrashHandler owner;

    private final int resultCode;

    ExitOnCancelWithCodeListener(CrashHandler owner, int code) {
        this.owner = owner;
        this.resultCode = code;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.exitProcess(resultCode);
    }
}
