package com.nd.hilauncherdev.launcher.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by a PopularListView while it is attached: auto scroll stops when the screen goes off
 * and starts again when it comes back on or the user unlocks.
 */
class ScreenReceiver extends BroadcastReceiver {
	private final PopularListView popularListView;

	ScreenReceiver(PopularListView popularListView) {
		this.popularListView = popularListView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			popularListView.stopAutoScroll();
		} else {
			popularListView.startAutoScroll(1);
		}
	}
}
