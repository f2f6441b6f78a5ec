/*
 * Turns the flashlight on or off for the widget's flashlight row. A tap reports the click and
 * calls SystemToggler.toggleFlashLight with true; launchItem is not overridden and does nothing.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class ToggleCommand extends BaseToggleCommand {

	public ToggleCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "9");
		SystemToggler.toggleFlashLight(context, true);
	}
}
