/*
 * Sets needUpgrade to true, clears the upgrade spec to null, then exits with code 1. Each write
 * uses a new ExpPrefs instance.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.storage.ExpPrefs;

class ResetSettingsClickListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;

    ResetSettingsClickListener(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ExpPrefs(owner.context).setNeedUpgrade(true);
        new ExpPrefs(owner.context).setNeedUpgradeSpec(null);
        owner.exitProcess(1);
    }
}
