package com.nd.hilauncherdev.launcher.appsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.framework.db.BaseDbHelper;

public class AppsDbHelper extends BaseDbHelper {

	private AppsDbUpgrader upgrader;

	public AppsDbHelper(Context context) {
		// The file name and version 1 identify the schema. A version change is passed to the
		// upgrader.
		super(context, "apps_data.db", 1);
		upgrader = new AppsDbUpgrader(context);
	}

	/**
	 * app_items maps a package (keyed by its MD5, see CategoryQuery) to a category id;
	 * app_label_items maps a title keyword to a category id.
	 */
	@Override
	public void onDataBaseCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS app_items (package TEXT, category INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS app_label_items (title TEXT, category INTEGER)");
	}

	@Override
	public void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		upgrader.upgrade(db, oldVersion, newVersion);
	}

	@Override
	@Deprecated
	public void onDataBaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
