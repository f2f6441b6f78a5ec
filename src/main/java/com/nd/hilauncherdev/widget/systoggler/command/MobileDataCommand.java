/*
 * Switches mobile data and falls back to the general settings screen when it cannot. toggle
 * reports the click and sends the C8817d model straight to general settings. For other models it
 * calls SystemToggler.toggleMobileData and opens general settings when that returns false.
 * launchItem opens general settings on C8817d and wireless settings elsewhere.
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

public class MobileDataCommand extends BaseToggleCommand {

	public MobileDataCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "8");

		if (DeviceUtils.isModelC8817d()) {
			Intent intent = new Intent();
			intent.setAction("android.settings.SETTINGS");
			IntentUtils.startSettingsIntent(context, intent);
		}else if (!SystemToggler.toggleMobileData(context)) {
			Intent intent = new Intent();
			intent.setAction("android.settings.SETTINGS");
			IntentUtils.startSettingsIntent(context, intent);
		}
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		if (DeviceUtils.isModelC8817d()) {
			Intent intent = new Intent();
			intent.setAction("android.settings.SETTINGS");
			IntentUtils.startSettingsIntent(context, intent);
		} else {
			Intent mobileConfig = new Intent();
			mobileConfig.setAction("android.settings.WIRELESS_SETTINGS");
			IntentUtils.startSettingsIntent(context, mobileConfig);
		}
	}

}
