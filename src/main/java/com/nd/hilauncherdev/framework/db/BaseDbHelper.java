package com.nd.hilauncherdev.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.hilauncherdev.framework.common.FrameworkConstants;

/**
 * 数据库帮助类基类：子类在三个回调中建表和升级，查询用 {@link #query(String)}。
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

    /**
     * Starts the message of the exception a refused downgrade throws (the framework's one marker).
     */
    public static final String DOWNGRADE_EXCEPTION = FrameworkConstants.DOWNGRADE_EXCEPTION;

    public BaseDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public abstract void onDataBaseCreate(SQLiteDatabase db);

    public abstract void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Downgrades are not supported: after this hook the open fails with a DOWNGRADE_EXCEPTION.
     */
    @Deprecated
    public abstract void onDataBaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase db) {
        onDataBaseCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onDataBaseUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onDataBaseDowngrade(db, oldVersion, newVersion);
        throw new SQLiteException(DOWNGRADE_EXCEPTION + " Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    /**
     * Runs a read-only query; the caller closes the cursor, and the helper with {@link #close()}.
     */
    public Cursor query(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }
}
