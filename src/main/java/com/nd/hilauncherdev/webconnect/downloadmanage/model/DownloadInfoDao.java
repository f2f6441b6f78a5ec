/*
 * Stores BaseDownloadInfo records as rows of the download_task table, one per identification,
 * through a helper shared by all instances. The constructor creates or replaces that static
 * helper, and every query or write then opens its database from it. values and read are mirror
 * images over the same columns, so a field added to one must be added to the other and to the
 * CREATE statement. The extras map is kept as JSON text in a single column.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.framework.db.BaseDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载记录表（download_manager.db 的 download_task），每个下载任务一行，以 identification 为主键。
 */
public class DownloadInfoDao {

    private static final String TABLE = "download_task";

    /** One open helper for the application, shared by every dao. */
    private static DbHelper helper;

    private static Context helperContext;

    public DownloadInfoDao(Context context) {
        synchronized (DownloadInfoDao.class) {
            // The helper is rebuilt only on first use or when the application context object
            // differs by reference; the lock keeps two constructors from racing on the two static
            // fields.
            if (helper == null || helperContext != context.getApplicationContext()) {
                helperContext = context.getApplicationContext();
                helper = new DbHelper(helperContext);
            }
        }
    }

    /**
     * The record of the task, or null.
     */
    public BaseDownloadInfo queryByIdentification(String identification) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "identification = ?",
                new String[]{identification}, null, null, null);
        try {
            // identification is the primary key, so there is at most one row and moveToFirst picks
            // it.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every record, oldest first. */
    List<BaseDownloadInfo> queryAll() {
        List<BaseDownloadInfo> list = new ArrayList<BaseDownloadInfo>();
        // Ordered by download_time ascending; records with equal times come in no set order.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null,
                "download_time");
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    void insert(BaseDownloadInfo info) {
        // A row of an existing identification breaks the primary key and SQLiteDatabase.insert
        // returns -1 instead of writing, so callers check for the record first and update instead.
        helper.getWritableDatabase().insert(TABLE, null, values(info));
    }

    void update(BaseDownloadInfo info) {
        // Matches by identification; with no such row nothing changes and no row is added.
        helper.getWritableDatabase().update(TABLE, values(info), "identification = ?",
                new String[]{info.identification});
    }

    void delete(String identification) {
        helper.getWritableDatabase().delete(TABLE, "identification = ?", new String[]{identification});
    }

    private static ContentValues values(BaseDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("identification", info.identification);
        values.put("file_type", info.fileType);
        values.put("download_url", info.downloadUrl);
        values.put("title", info.title);
        values.put("save_dir", info.savePathFolder);
        values.put("file_name", info.fileName);
        values.put("icon_path", info.iconPath);
        values.put("state", info.state);
        values.put("progress", info.progress);
        values.put("current_size", info.currentSize);
        values.put("total_size", info.totalSize);
        values.put("download_time", info.downloadTime);
        values.put("extra_info", info.extraInfo);
        values.put("extra_flag", info.extraFlag);
        // The map goes out as a JSON object; read turns each value back with getString.
        values.put("extras", new JSONObject(info.extras).toString());
        return values;
    }

    private static BaseDownloadInfo read(Cursor c) {
        BaseDownloadInfo info = new BaseDownloadInfo(c.getString(c.getColumnIndex("identification")),
                c.getInt(c.getColumnIndex("file_type")), c.getString(c.getColumnIndex("download_url")),
                c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("save_dir")),
                c.getString(c.getColumnIndex("file_name")), c.getString(c.getColumnIndex("icon_path")));
        info.state = c.getInt(c.getColumnIndex("state"));
        info.progress = c.getInt(c.getColumnIndex("progress"));
        info.currentSize = c.getLong(c.getColumnIndex("current_size"));
        info.totalSize = c.getLong(c.getColumnIndex("total_size"));
        info.downloadTime = c.getLong(c.getColumnIndex("download_time"));
        info.extraInfo = c.getString(c.getColumnIndex("extra_info"));
        info.extraFlag = c.getInt(c.getColumnIndex("extra_flag"));
        try {
            // Bad JSON in the column is printed and skipped, leaving whatever extras were already
            // copied; the rest of the record still comes back.
            JSONObject extras = new JSONObject(c.getString(c.getColumnIndex("extras")));
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.extras.put(key, extras.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    private static class DbHelper extends BaseDbHelper {

        DbHelper(Context context) {
            // Schema version 1 with empty upgrade and downgrade hooks, so a changed table needs
            // both the version and these hooks updated.
            super(context, "download_manager.db", 1);
        }

        @Override
        public void onDataBaseCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets the create run again on a database that already has the table
            // without failing.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (identification TEXT PRIMARY KEY, file_type INTEGER,"
                    + " download_url TEXT, title TEXT, save_dir TEXT, file_name TEXT, icon_path TEXT, state INTEGER,"
                    + " progress INTEGER, current_size INTEGER, total_size INTEGER, download_time INTEGER,"
                    + " extra_info TEXT, extra_flag INTEGER, extras TEXT)");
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
