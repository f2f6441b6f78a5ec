/*
 * Builds content URIs for the favorites table from three mutable static strings, so reassigning
 * any of them changes every URI built afterwards.
 */
package com.nd.hilauncherdev.launcher.model;

import android.net.Uri;

public class LauncherSettings implements LauncherColumns {
	public static String packageName = "com.nd.hilauncherdev";
	public static String authority = "com.nd.android.launcher2.settings";
	public static String tableName = "favorites";

	public static Uri getContentUri() {
		String str = "content://" + authority + "/" + packageName + "/"
				+ tableName + "?notify=true";
		return Uri.parse(str);
	}

	public static Uri getContentUriNoNotify() {
		String str = "content://" + authority + "/" + packageName + "/"
				+ tableName + "?notify=false";
		return Uri.parse(str);
	}

	/**
	 * Appends the id as the last path segment: id 5 with notify false ends in
	 * favorites/5?notify=false.
	 */
	public static Uri getItemUri(long id, boolean notify) {
		String str = "content://" + authority + "/" + packageName + "/"
				+ tableName + "/" + id + "?notify="
				+ notify;
		return Uri.parse(str);
	}
}
