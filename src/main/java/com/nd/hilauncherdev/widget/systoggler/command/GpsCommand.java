/*
 * Switches location (GPS) through SystemToggler after reporting a click to HiAnalytics. When
 * launched, it opens the location source settings screen through IntentUtils.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class GpsCommand extends BaseToggleCommand {

	public GpsCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "5");

		SystemToggler.toggleGps(context);
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		// The intent carries only an action, so the system resolves which settings screen handles
		// it.
		Intent gpsConfig = new Intent();
		gpsConfig.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        IntentUtils.startSettingsIntent(context, gpsConfig);
	}
}
