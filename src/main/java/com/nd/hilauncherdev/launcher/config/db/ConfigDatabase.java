/*
 * Each getInstance or open call builds a separate helper over launcher_config.db rather than
 * returning a shared one. On first creation the schema's tables are made first, then Config and
 * app_default_launcher. onDataBaseUpgrade hands version changes to the schema alone and adds
 * nothing for those two tables. Queries run on the readable database and statements on the
 * writable one.
 */
package com.nd.hilauncherdev.launcher.config.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.framework.db.BaseDbHelper;
import com.nd.hilauncherdev.kitset.storage.LauncherDbSchema;

/**
 * The launcher's configuration database: the recommend and push tables of
 * {@link LauncherDbSchema}, the Config key/value table and the chosen default apps
 * (app_default_launcher). Open it, run statements and close it again.
 */
public class ConfigDatabase extends BaseDbHelper {

    private static final String DATABASE_NAME = "launcher_config.db";

    private static final LauncherDbSchema schema = new LauncherDbSchema();

    private ConfigDatabase(Context context) {
        // The schema's version is the database version, so raising it is what leads to
        // onDataBaseUpgrade.
        super(context, DATABASE_NAME, schema.getVersion());
    }

    public static ConfigDatabase getInstance(Context context) {
        return new ConfigDatabase(context);
    }

    public static ConfigDatabase open(Context context) {
        return new ConfigDatabase(context);
    }

    @Override
    public void onDataBaseCreate(SQLiteDatabase db) {
        schema.onCreate(db);
        // "if not exists" lets this run without error when the table is already there.
        db.execSQL("create table if not exists Config (ID text primary key, value text)");
        db.execSQL("create table if not exists app_default_launcher (_id INTEGER PRIMARY KEY, app_intent text, app_pkg text, app_cls text)");
    }

    @Override
    public void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    @Deprecated
    public void onDataBaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The caller closes the returned cursor.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * bindArgs fill the ? placeholders of sql in order.
     */
    public void execSQL(String sql, Object[] bindArgs) {
        getWritableDatabase().execSQL(sql, bindArgs);
    }
}
