/*
 * Content provider for the launcher items database. After the base class is created, it makes sure
 * LauncherConfig and analytics are initialised, initialises the application, and supplies
 * AppDatabaseHelper as its database helper.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;
import com.nd.hilauncherdev.launcher.model.LauncherDatabaseHelper;

public class LauncherProvider extends BaseLauncherProvider {
	public static int DATABASE_VERSION = 1;
	/**
	 * Fills the base template for the "favorites" table and adds the hidden-state columns and the
	 * launchcount column, which defaults to 0 and is incremented and sorted on by LauncherModel.
	 */
	public static String favoritesTableSchema = String.format(CREATE_SQL_TEMPLATE,
			"favorites", ", ishidden INTEGER , hiddenpos INTEGER , launchcount INTEGER default 0 ");
 
	@Override
	public boolean onCreate() {
		super.onCreate();
		initLauncher();
		return true;
	}

	private void initLauncher() {
		// Initialise the launcher config and analytics if not done yet
		Context context = getContext();
		// Initialises the config and analytics only when no application context is set yet, but
		// app.initialize() runs on every onCreate.
		if (LauncherConfig.getApplicationContext() == null) {
			LauncherConfig.init(context);
			HiAnalytics.init(context);
		}
		// The cast requires the configured application context to be a LauncherApplication.
		LauncherApplication app = (LauncherApplication) LauncherConfig.getApplicationContext();
		app.initialize();
	}

	@Override
	public LauncherDatabaseHelper createDatabaseHelper() {
		return new AppDatabaseHelper(getContext());
	}
}
