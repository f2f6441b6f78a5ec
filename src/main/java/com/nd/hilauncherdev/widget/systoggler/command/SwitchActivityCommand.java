/*
 * Opens SystemSwitchActivity from the widget's more row and then reports the entry to HiAnalytics.
 * It overrides only toggle, so launchItem keeps the base class's empty body.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.widget.systoggler.SystemSwitchActivity;

public class SwitchActivityCommand extends BaseToggleCommand {

	public SwitchActivityCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		IntentUtils.launchActivity(context, new Intent(context, SystemSwitchActivity.class));
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_ENTER, "cj");
	}

}
