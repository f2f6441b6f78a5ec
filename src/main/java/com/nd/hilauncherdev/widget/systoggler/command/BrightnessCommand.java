/*
 * Handles the brightness row. A tap reports the click and then starts a brightness activity
 * through SystemToggler.startBrightnessActivity instead of changing brightness directly.
 * launchItem opens the display settings screen through IntentUtils.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class BrightnessCommand extends BaseToggleCommand {

	public BrightnessCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "10");
		// This method writes no brightness setting itself; any change is left to the activity it
		// starts.
		SystemToggler.startBrightnessActivity(context, true);
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		Intent brightnessConfig = new Intent();
		brightnessConfig.setAction("android.settings.DISPLAY_SETTINGS");
        IntentUtils.startSettingsIntent(context, brightnessConfig);
	}
}
