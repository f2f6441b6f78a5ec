package com.nd.hilauncherdev.integratefoler.util;

import android.util.Log;

/**
 * Debug log of the ad click path (link redirects, Play Store hand-over).
 */
public class AdLogger {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
