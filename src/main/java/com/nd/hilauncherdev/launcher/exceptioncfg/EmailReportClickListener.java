/*
 * Handles the "tell us" button: it emails the report, then either passes the exception to the
 * previous handler or exits.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class EmailReportClickListener implements DialogInterface.OnClickListener {

    final CrashHandler owner;

    private final Throwable throwable;
    private final int resultCode;

    EmailReportClickListener(CrashHandler owner, Throwable ex, int code) {
        this.owner = owner;
        this.throwable = ex;
        this.resultCode = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.sendReportByEmail(throwable);
        // With resultCode 0 the crash goes to the previous handler, if there is one. Any other
        // code exits the process with that code.
        if (resultCode == 0) {
            if (owner.defaultHandler != null) {
                owner.defaultHandler.uncaughtException(Thread.currentThread(),
                        throwable);
            }
        } else {
            owner.exitProcess(resultCode);
        }
    }
}
