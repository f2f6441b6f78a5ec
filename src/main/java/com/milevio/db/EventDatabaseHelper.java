/*
 * Opens the statistics database through SQLiteOpenHelper and hands table creation to
 * EventDatabase, both when the database is first created and on every version upgrade.
 */
package com.milevio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开统计数据库，建表交给 EventDatabase.createTables。
 */
public class EventDatabaseHelper extends SQLiteOpenHelper {

	private EventDatabase eventDatabase;

	public EventDatabaseHelper(EventDatabase eventDatabase, Context context, String name, int version) {
		// A null cursor factory gives the default cursors.
		super(context, name, null, version);
		this.eventDatabase = eventDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		eventDatabase.createTables(db);
	}

	/**
	 * 只有第 1 版，建表语句带 IF NOT EXISTS，再执行一次即可。
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		eventDatabase.createTables(db);
	}
}
