package com.nd.hilauncherdev.battery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.framework.db.BaseDbHelper;

/**
 * 电池使用记录: one row per uid with its latest usage snapshot. Open it, use it and close it
 * again.
 */
public class BatteryDatabase extends BaseDbHelper {

    private static final String DATABASE_NAME = "battery_usage.db";

    private static final String TABLE = "usage";

    private BatteryDatabase(Context context) {
        super(context, DATABASE_NAME, 1);
    }

    public static BatteryDatabase getInstance(Context context) {
        return new BatteryDatabase(context);
    }

    /**
     * "last" is the power total taken as the baseline; psrun the process's CPU ticks from /proc;
     * opentime when the snapshot was taken.
     */
    @Override
    public void onDataBaseCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + TABLE + " (_id integer primary key, uid integer, pid integer,"
                + " pkg text, process text, last real default 0, cpu real default 0, cpu_time_user real default 0,"
                + " cpu_fore_time real default 0, wakelock real default 0, wakelock_time real default 0,"
                + " wakelock_count real default 0, data real default 0, data_tx real default 0, data_rx real default 0,"
                + " sensor real default 0, sensor_time real default 0, psrun integer default 0, opentime integer)");
    }

    @Override
    public void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    @Deprecated
    public void onDataBaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every stored row; the caller closes the cursor.
     */
    public Cursor queryAll() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
    }

    /**
     * Updates the uid's row with the values, or inserts one when the uid has none yet.
     */
    public void upsertUsage(int uid, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = db.update(TABLE, values, "uid = ?", new String[]{String.valueOf(uid)});
        if (rows == 0) {
            db.insert(TABLE, null, values);
        }
    }
}
