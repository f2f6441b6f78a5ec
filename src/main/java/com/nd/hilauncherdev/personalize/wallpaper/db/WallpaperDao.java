package com.nd.hilauncherdev.personalize.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.framework.db.BaseDbHelper;
import com.nd.hilauncherdev.personalize.domain.WallpaperKeyItem;
import com.nd.hilauncherdev.personalize.imageloader.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键换壁纸的壁纸缓存表 Wallpaper(id, url, uri, typeId, isUsed)：
 * id is the server's wallpaper id, url the download link, uri the local file the link is saved to,
 * typeId the wallpaper type and isUsed 1 once the wallpaper has been shown. Each call opens and
 * closes the database; the calls are serialised, as the swap and the cache trimming run on pool
 * threads.
 */
public class WallpaperDao {

    private static final String DATABASE_NAME = "wallpaper.db";

    /**
     * Runs a select on the Wallpaper table; each row comes back as a WallpaperKeyItem (id, key =
     * url, uri, typeCode = typeId). Never null.
     */
    public static synchronized List query(Context context, String sql, String[] args) {
        List result = new ArrayList();
        DbHelper helper = new DbHelper(context);
        try {
            Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
            try {
                while (c.moveToNext()) {
                    WallpaperKeyItem item = new WallpaperKeyItem();
                    item.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    item.key = c.getString(c.getColumnIndexOrThrow("url"));
                    item.uri = c.getString(c.getColumnIndexOrThrow("uri"));
                    item.typeCode = c.getInt(c.getColumnIndexOrThrow("typeId"));
                    result.add(item);
                }
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
        return result;
    }

    /**
     * Runs an update or delete statement.
     */
    public static synchronized void execute(Context context, String sql) {
        DbHelper helper = new DbHelper(context);
        try {
            helper.getWritableDatabase().execSQL(sql);
        } finally {
            helper.close();
        }
    }

    /** Same as execute. */
    public static void execSql(Context context, String sql) {
        execute(context, sql);
    }

    /**
     * Stores the wallpapers as not yet used; each one's uri is the file in dir that its url is
     * downloaded to (the name WallpaperSwapper.downloadAndApply gives it).
     */
    public static synchronized void insertAll(Context context, List items, String dir) {
        if (items == null || items.isEmpty()) {
            return;
        }
        DbHelper helper = new DbHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (Object o : items) {
                    WallpaperKeyItem item = (WallpaperKeyItem) o;
                    ContentValues values = new ContentValues();
                    values.put("id", item.id);
                    values.put("url", item.key);
                    values.put("uri", ImageDownloader.buildCachePath(item.key, dir + "/") + ".jpg");
                    values.put("typeId", item.typeCode);
                    values.put("isUsed", 0);
                    db.insert("Wallpaper", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            helper.close();
        }
    }

    private static class DbHelper extends BaseDbHelper {

        DbHelper(Context context) {
            super(context, DATABASE_NAME, 1);
        }

        @Override
        public void onDataBaseCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists Wallpaper (id INTEGER, url TEXT, uri TEXT, typeId INTEGER, isUsed INTEGER)");
        }

        @Override
        public void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        @Deprecated
        public void onDataBaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
