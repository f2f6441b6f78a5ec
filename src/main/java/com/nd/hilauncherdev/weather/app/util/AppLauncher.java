/*
 * Opens calendar, clock or date-settings screens in a new task, each with the same enter and exit
 * animation. openCalendar falls back to openClockApp when no activity matches its intent.
 * openClockApp falls back to openDateSettings when the theme resolver returns no component. The
 * animation call casts the context to Activity, so callers must pass an Activity.
 */
package com.nd.hilauncherdev.weather.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;

public class AppLauncher {
	
	public static void openCalendar(Context context){
		try {
			Intent t = new Intent();
			// From FROYO upward the intent names the com.android.calendar package. Older releases
			// use the other package with the same activity class.
			if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.FROYO)
				t.setComponent(new ComponentName("com.android.calendar",
						"com.android.calendar.LaunchActivity"));
			else
				t.setComponent(new ComponentName("com.google.android.calendar",
						"com.android.calendar.LaunchActivity"));
			t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(t);
			((Activity) context).overridePendingTransition(
					R.anim.activity_start_anim_in,
					R.anim.activity_anim_out);
		} catch (ActivityNotFoundException e) {
			// Only ActivityNotFoundException leads to this fallback. Any other exception from the
			// start or the cast propagates.
			openClockApp(context);
		}
	}
	
	public static void openDateSettings(Context context){
		try{
			Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.activity_start_anim_in,
					R.anim.activity_anim_out);
		}catch(Exception e){}
	}
	
	public static void openClockApp(Context context){
		ComponentName component = ThemeComponentResolver.getInstance().resolveComponent("com.android.alarmclock|com.android.alarmclock.alarmclock");
		if(component != null) {
			startComponent(context, component.getPackageName(), component.getClassName());
		} else {
			openDateSettings(context);
		}
	}
	
	/**
	 * Nothing is caught here, so a missing activity surfaces from startActivity to openClockApp's
	 * caller.
	 */
	private static void startComponent(Context context, String pkg, String cls) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, cls));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.activity_start_anim_in,
				R.anim.activity_anim_out);
	}

}
