package com.nd.hilauncherdev.widget.systoggler.flashlight;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

/**
 * Closes the flashlight screen when the screen turns off; the activity's onDestroy then puts the
 * torch out.
 */
class ScreenOffReceiver extends HiBroadcastReceiver {

	final FlashLightToggleActivity activity;

	ScreenOffReceiver(FlashLightToggleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
