/*
 * Contract for code that creates or upgrades an SQLite schema and reports its own schema version.
 */
package com.nd.hilauncherdev.launcher.support;

import android.database.sqlite.SQLiteDatabase;

public interface DbUpgradeCallback {
    public void onCreate(SQLiteDatabase db);

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public int getVersion();

}
