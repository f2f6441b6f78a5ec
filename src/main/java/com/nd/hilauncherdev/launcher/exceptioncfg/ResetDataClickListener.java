package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;
import android.util.Log;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;

/**
 * Clears the crash counter first, so the next crash starts a new count. It then backs up and
 * resets data, and exits. If the backup throws, the error is printed and the process still
 * exits.
 */
class ResetDataClickListener implements DialogInterface.OnClickListener{
    final ResetConfirmDialogListener owner;
    ResetDataClickListener(ResetConfirmDialogListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
        	AppPrefs.getInstance().setCumulativeCrashNums(0);
            Log.e("CrashHandler", "exception backup and reset begin.......");
            CrashRecovery.backupAndReset(owner.owner.context);
            Log.e("CrashHandler", "exception backup and reset end.......");
            owner.owner.exitProcess(1);
        } catch (Exception e) {
            e.printStackTrace();
            owner.owner.exitProcess(1);
        }
    }
}
