package com.nd.hilauncherdev.launcher;

import android.content.Context;

/**
 * Upgrades the smart classify library, the app categories database (apps_data.db).
 */
public class SmartClassifyUpgrader {

    /**
     * Drops the old database; the next open creates it afresh in the current form.
     */
    public static void upgrade(Context context) {
        context.deleteDatabase("apps_data.db");
    }
}
