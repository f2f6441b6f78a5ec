/*
 * Supplies the launcher database's schema version, 2, and its SQL through DbUpgradeCallback.
 * onCreate builds the push table and the full recommend table. onUpgrade brings a recommend table
 * from version 1 or older up to the same columns, so new and upgraded databases end with the same
 * schema.
 */
package com.nd.hilauncherdev.kitset.storage;

import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.launcher.support.DbUpgradeCallback;

public class LauncherDbSchema implements DbUpgradeCallback{

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isRead, type and value are NOT NULL, so every insert must supply them; the IF NOT EXISTS
        // clauses let onCreate run again without error.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'launcher_push' ('_id' INTEGER PRIMARY KEY,'time' INTEGER,'isRead' INTEGER NOT NULL,'type' VARCHAR(32) NOT NULL,'value' VARCHAR(1024) NOT NULL)");
        db.execSQL("create table if not exists recommend (type INTEGER,packageName text,mainActivity text,applicationName text,applicationIcon text, applicationEnName text,apkPath text,apkPathSrc text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any oldVersion of 1 or less. An upgrade from 1 to 2 adds the three recommend
        // columns that onCreate already includes. On a version-2 table these ALTERs would fail
        // because the columns already exist.
        if (1 >= oldVersion) {
            db.execSQL("alter table recommend add column applicationEnName text");
            db.execSQL("alter table recommend add column apkPath text");
            db.execSQL("alter table recommend add column apkPathSrc text");
        }
    }

}
