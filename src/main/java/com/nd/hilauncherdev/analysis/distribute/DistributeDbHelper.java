/*
 * Creates the distribute.db schema at version 1 through BaseDbHelper; the upgrade and downgrade
 * hooks leave the table as it is.
 */
package com.nd.hilauncherdev.analysis.distribute;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.framework.db.BaseDbHelper;

/**
 * 应用分发数据库（distribute.db）：distribute_pool 表，每个分发的应用一行。
 * The column order matters: DistributeDb reads sp and state at indexes 2 and 3.
 */
public class DistributeDbHelper extends BaseDbHelper {

    public DistributeDbHelper(Context context) {
        super(context, "distribute.db", 1);
    }

    @Override
    public void onDataBaseCreate(SQLiteDatabase db) {
        // With IF NOT EXISTS, running the statement on a database that already has the table
        // changes nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS distribute_pool (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " distribute_id TEXT, distribute_sp INTEGER, distribute_state INTEGER, update_time INTEGER)");
    }

    @Override
    public void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    @Deprecated
    public void onDataBaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
