/*
 * Toggles airplane mode and opens its settings screen. toggle reports a click to HiAnalytics and
 * then calls SystemToggler.toggleAirplaneMode. launchItem picks general or wireless settings by
 * device model, and startIntent falls back to general settings through IntentUtils when the
 * wireless screen fails to start.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class AirplaneModeCommand extends BaseToggleCommand {

	public AirplaneModeCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "1");
		SystemToggler.toggleAirplaneMode(context);
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		// These models open the general settings instead of the wireless settings.
		if (DeviceUtils.isModelSmN900() ||
			DeviceUtils.isModelD2_0082() ||
			DeviceUtils.isModelK910() ||
			DeviceUtils.isModelC8817d() ||
			DeviceUtils.isModelG750T01()) {
			Intent settingIntent = new Intent();
			settingIntent.setAction("android.settings.SETTINGS");
			IntentUtils.startSettingsIntent(context, settingIntent);
		} else {
			Intent wirelessConfig = new Intent();
			wirelessConfig.setAction("android.settings.WIRELESS_SETTINGS");
			// Goes through startIntent rather than IntentUtils, so a failure to start lands on
			// general settings.
			startIntent(context,wirelessConfig);
		}

	}
	/**
	 * A null intent does nothing. Any exception from startActivity, such as no activity handling
	 * the action, opens general settings instead and prints the trace.
	 */
	private void startIntent(Context context, Intent intent) {
		if (intent == null) return;
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Intent settingIntent = new Intent();
			settingIntent.setAction("android.settings.SETTINGS");
			IntentUtils.startSettingsIntent(context, settingIntent);
			e.printStackTrace();
		}
	}
}
