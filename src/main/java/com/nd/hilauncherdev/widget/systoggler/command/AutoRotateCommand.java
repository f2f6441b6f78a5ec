/*
 * Flips automatic screen rotation through SystemToggler after reporting a click to HiAnalytics,
 * and opens a settings screen when launched. launchItem sends the Y22il model to general settings
 * and every other model to display settings, both through IntentUtils.startSettingsIntent.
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

public class AutoRotateCommand extends BaseToggleCommand {

	public AutoRotateCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		// The event is submitted before the toggle, so it is recorded even if the toggle call
		// throws.
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "6");

		SystemToggler.toggleAutoRotate(context);
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		if (DeviceUtils.isModelY22il()) {
			Intent bluetoothConfig = new Intent();
			bluetoothConfig.setAction("android.settings.SETTINGS");
			IntentUtils.startSettingsIntent(context, bluetoothConfig);
		} else {
			Intent bluetoothConfig = new Intent();
			bluetoothConfig.setAction("android.settings.DISPLAY_SETTINGS");
			IntentUtils.startSettingsIntent(context, bluetoothConfig);
		}
	}
	
}
