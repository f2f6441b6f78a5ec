/*
 * Turns Bluetooth on or off through SystemToggler after reporting the click to HiAnalytics.
 * launchItem opens the system Bluetooth settings screen through IntentUtils.startSettingsIntent
 * rather than calling startActivity directly.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class BluetoothCommand extends BaseToggleCommand {

	public BluetoothCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		// Reporting comes first, so the event is logged even if the toggle call throws.
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "4");

		SystemToggler.toggleBluetooth(context);
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		Intent bluetoothConfig = new Intent();
		bluetoothConfig.setAction("android.settings.BLUETOOTH_SETTINGS");
        IntentUtils.startSettingsIntent(context, bluetoothConfig);
	}
	
}
