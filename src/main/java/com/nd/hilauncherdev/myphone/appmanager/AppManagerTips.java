package com.nd.hilauncherdev.myphone.appmanager;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用管家提示: a short hint shown while the user is sent to a system screen.
 */
public class AppManagerTips {

	public static void show(Context context, String tip) {
		Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
	}
}
