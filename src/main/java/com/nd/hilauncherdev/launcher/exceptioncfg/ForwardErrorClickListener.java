/*
 * Handles the retry dialog's second button: it forwards the exception to the previous handler or
 * exits, without sending email.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

class ForwardErrorClickListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;

    private final int resultCode;
    private final Throwable throwable;

    ForwardErrorClickListener(CrashHandler owner, int resultCode, Throwable throwable) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.throwable = throwable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // resultCode 0 hands the exception to defaultHandler when one exists. Any other code exits
        // the process with that code.
        if (resultCode == 0) {
            if (owner.defaultHandler != null) {
                owner.defaultHandler.uncaughtException(
                        Thread.currentThread(),
                        throwable
                );
            }
        } else {
            owner.exitProcess(resultCode);
        }
    }
}
