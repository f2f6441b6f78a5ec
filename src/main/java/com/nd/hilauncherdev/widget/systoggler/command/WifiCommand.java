/*
 * Switches Wi-Fi through SystemToggler after reporting the click to HiAnalytics. When launched, it
 * opens the system Wi-Fi settings screen through IntentUtils.startSettingsIntent.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class WifiCommand extends BaseToggleCommand {

	public WifiCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "7");

		SystemToggler.toggleWifi(context);
	}

	/**
	 * Taps reach toggle through BaseToggleCommand.launchItemWithView; this method is only the
	 * route to settings.
	 */
	@Override
	public void launchItem(Context context, int appWidgetId) {
		Intent wifiConfig = new Intent();
		wifiConfig.setAction("android.settings.WIFI_SETTINGS");
        IntentUtils.startSettingsIntent(context, wifiConfig);
	}
	
}
