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

	@Override
	public void onDataBaseCreate(SQLiteDatabase db) {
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
