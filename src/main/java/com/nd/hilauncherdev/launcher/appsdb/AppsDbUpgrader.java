/*
 * Receives database version changes; upgrade has an empty body, so any version pair leaves the
 * schema unchanged.
 */
package com.nd.hilauncherdev.launcher.appsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AppsDbUpgrader {

	private Context context;

	public AppsDbUpgrader(Context context) {
		this.context = context;
	}

	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
