/*
 * Wraps one SQLite database file holding the events table behind a process-wide, lazily created
 * instance. Every call first opens the database through the helper, readable for query and
 * writable for execute and update, and stores it in the shared database field. Exceptions are
 * caught and printed rather than thrown, and each method reports failure through its return value:
 * false, null or -1. createTables supplies the schema, and the helper is handed this instance so
 * it can reach it.
 */
package com.milevio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EventDatabase {
    /**
     * Created on the first getInstance call; the null check is not synchronized.
     */
    private static EventDatabase instance = null;

	private Context context;

	private EventDatabaseHelper helper;
    private SQLiteDatabase database;

    private EventDatabase(Context context) {
        this.context = context;
        // The helper receives this instance, the database file name and schema version 1.
        helper = new EventDatabaseHelper(this, this.context, "trafficmonestats_v3.db", 1);
	}

    public static EventDatabase getInstance(Context context) {
	    if (instance == null) {
	        // The application context is kept instead of the caller's, so the singleton does not
	        // hold on to an activity or service context.
	        instance = new EventDatabase(context.getApplicationContext());
        }
	    return instance;
    }

	public void createTables(SQLiteDatabase database) {
		// IF NOT EXISTS makes repeated calls harmless. Because _id is INTEGER PRIMARY KEY, it
		// aliases SQLite's rowid, so inserts that omit it get a new id, and the other columns
		// default to -1 or 0 when an insert leaves them out.
		String createTable = "CREATE TABLE IF NOT EXISTS events (" +
				EventDatabase.COLUMN_IDENTIFY + " INTEGER PRIMARY KEY,"
				+ EventDatabase.COLUMN_PAGE_ID + " INTEGER,"
                + EventDatabase.COLUMN_POSITION_ID + " INTEGER NOT NULL DEFAULT -1,"
                + EventDatabase.COLUMN_RESOURCE_ID + " INTEGER NOT NULL DEFAULT 0,"
				+ EventDatabase.COLUMN_SOURCE_ID + " INTEGER NOT NULL DEFAULT 0,"
				+ EventDatabase.COLUMN_PAGE_NET_MODE + " INTEGER NOT NULL DEFAULT -1,"
				+ EventDatabase.COLUMN_START_SHOW_TIME + " INTEGER NOT NULL DEFAULT -1,"
				+ EventDatabase.COLUMN_END_SHOW_TIME + " INTEGER NOT NULL DEFAULT -1,"
                + EventDatabase.COLUMN_TYPE + " INTEGER NOT NULL DEFAULT 0,"
                + EventDatabase.COLUMN_RESOURCE_TYPE + " INTEGER NOT NULL DEFAULT -1,"
                + EventDatabase.COLUMN_SESSION_ID + " INTEGER NOT NULL DEFAULT -1"
				+ ");";

		database.execSQL(createTable);
	}

    private void openReadable() {
        database = helper.getReadableDatabase();
    }

    private void openWritable() {
        database = helper.getWritableDatabase();
    }

    /**
     * Returns false when opening or running the statement throws, true otherwise; the SQL runs as
     * given, with no bound arguments.
     */
    public boolean execute(String sql)
    {
        try {
        	openWritable();
        	database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	    return true;
    }

    /**
     * Returns null on failure, so callers must check for it before reading the cursor, and they
     * are responsible for closing it.
     */
    public Cursor query(String sql)
    {
        Cursor cursor = null;
        try {
        	openReadable();
           cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return cursor;
    }

    /**
     * Returns -1 if opening or updating throws, otherwise the number of rows changed, which can be
     * 0.
     */
    public int update(String tableName,ContentValues value ,String where,String[] args){
    	int i = -1;
        try {
        	openWritable();
            i =  database.update(tableName, value, where, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return i;
    }

    /**
     * Must match the table name written into createTables.
     */
    public static final String TABLE_EVENTS = "events";

    public static final String COLUMN_IDENTIFY = "_id";
    public static final String COLUMN_PAGE_ID = "pageId";
    public static final String COLUMN_POSITION_ID = "posId";
    public static final String COLUMN_RESOURCE_ID = "resId";
	public static final String COLUMN_SOURCE_ID = "sourceId";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_SESSION_ID = "sessionId";
	public static final String COLUMN_RESOURCE_TYPE = "resType";
	public static final String COLUMN_PAGE_NET_MODE = "netMode";
	public static final String COLUMN_START_SHOW_TIME = "startShowTime";
	public static final String COLUMN_END_SHOW_TIME = "endShowTime";
}
