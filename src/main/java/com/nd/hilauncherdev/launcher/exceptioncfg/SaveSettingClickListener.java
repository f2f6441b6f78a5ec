/*
 * Stores the rule's upgrade spec, then sets needUpgrade to false, which is the reverse of
 * ResetSettingsClickListener, and exits with code 1.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.storage.ExpPrefs;

class SaveSettingClickListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;
    private final String message;

    SaveSettingClickListener(CrashHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ExpPrefs(owner.context).setNeedUpgradeSpec(message);
        new ExpPrefs(owner.context).setNeedUpgrade(false);
        owner.exitProcess(1);
    }
}
