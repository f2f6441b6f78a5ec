/*
 * Drives the widget's ringer row. A tap reports the click to HiAnalytics and then calls
 * SystemToggler.toggleRinger, and launching opens the sound settings screen through IntentUtils.
 * The widget draws this row from the ring volume, treating 0 as off.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class RingerCommand extends BaseToggleCommand {

	public RingerCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "2");

		SystemToggler.toggleRinger(context);
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		Intent soundConfig = new Intent();
		soundConfig.setAction("android.settings.SOUND_SETTINGS");
		IntentUtils.startSettingsIntent(context, soundConfig);
	}
	
}
