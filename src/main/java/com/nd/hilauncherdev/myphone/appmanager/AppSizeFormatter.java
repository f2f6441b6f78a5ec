package com.nd.hilauncherdev.myphone.appmanager;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Writes a size as the user reads it, e.g. "1.21 GB".
 */
public class AppSizeFormatter {

	/**
	 * The total of the pair.
	 */
	public static String format(Context context, LauncherEditItems items) {
		return Formatter.formatFileSize(context, items.totalSize);
	}
}
