/*
 * Toggles vibration for the widget's vibrate row and shows the result in a short toast.
 */
package com.nd.hilauncherdev.widget.systoggler.command;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler2;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class SoundCommand extends BaseToggleCommand {

	public SoundCommand(AppInfo info) {
		super(info);
	}

	@Override
	public void toggle(Context context, int appWidgetId) {
		int contentStringId = 0;
		HiAnalytics.submitEvent(context, AnalyticsConstant.SYSTOGGLER_CLICK, "3");
		int ringerState = SystemToggler2.getVibrateSetting2(context);
		// Uses the same derivation as SystemSwitchWidgetView.refresh. For example, ringer mode
		// vibrate with a vibrate setting of 0 still yields 1, so this tap calls
		// setRingerEnabled(false) and toasts the vibration-off string. Any value other than 1
		// calls setRingerEnabled(true) and toasts the vibration-on string.
		int currentRinger = (SystemToggler2.getRingerMode3(context) == AudioManager.RINGER_MODE_VIBRATE) ? 1 : ringerState;
		if (1 == currentRinger) {
			contentStringId = R.string.nd_widget_vibration_state_off;
			SystemToggler2.setRingerEnabled(context, false);
		} else {
			contentStringId = R.string.nd_widget_vibration_state_on;
			SystemToggler2.setRingerEnabled(context, true);
		}
		ToastNotifier.showShortToast(context, contentStringId);
	}

	@Override
	public void launchItem(Context context, int appWidgetId) {
		Intent soundConfig = new Intent();
		soundConfig.setAction("android.settings.SOUND_SETTINGS");
		IntentUtils.startSettingsIntent(context, soundConfig);
	}
	
}
