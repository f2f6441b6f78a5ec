/*
 * Receives a broadcast and tells its SpiritOverlay owner to take down its overlay windows, using
 * the overlay's static application context. The overlay registers it for the FORCE_HIDE action
 * once the button window is added.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class HideReceiver extends BroadcastReceiver {
	
	final SpiritOverlay owner;

	HideReceiver(SpiritOverlay owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.e("asd", "--------------------xiaoshi ");
        owner.removeViews(com.nd.hilauncherdev.launcher.setdefault.SpiritOverlay.appContext);
	}
}
