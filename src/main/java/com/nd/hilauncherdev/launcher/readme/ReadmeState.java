/*
 * Static helpers that keep two flags in ConfigPreferences, under the keys "go_through_readme" and
 * "launcher_first_start". Each flag has a mark method, which writes the string "Y" under its key,
 * and a query method, which reads that same key back as a boolean.
 */
package com.nd.hilauncherdev.launcher.readme;

import android.content.Context;

import com.nd.hilauncherdev.kitset.config.ConfigPreferences;

/**
 * 参考资料检测
 */
public class ReadmeState {

	public static void markReadmeDone(Context context) {
		ConfigPreferences preferences = ConfigPreferences.getInstance(context);
        // The "Y" write happens only when the boolean read of the same key already returns true.
        if(preferences.getBoolean("go_through_readme")) {
        	preferences.setString("go_through_readme", "Y");
        }
	}
	
	public static boolean isReadmeDone(Context context) {
		return ConfigPreferences.getInstance(context).getBoolean("go_through_readme");
	}	

	/**
	 * True while the readme has not been gone through ("go_through_readme" not yet "Y").
	 */
	public static boolean shouldShowReadme(Context context) {
		return ConfigPreferences.getInstance(context).getBoolean("go_through_readme");
	}
	
	public static void markFirstStartDone(Context context) {
	    ConfigPreferences preferences = ConfigPreferences.getInstance(context);
        if(preferences.getBoolean("launcher_first_start")) {
        	preferences.setString("launcher_first_start", "Y");
        }
	}
	
	public static boolean isFirstStart(Context context) {
		return ConfigPreferences.getInstance(context).getBoolean("launcher_first_start");
	}


}
