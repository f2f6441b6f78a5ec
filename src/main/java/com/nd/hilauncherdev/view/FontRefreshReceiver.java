/*
 * Receiver tied to one FontableTextView that reapplies that view's font and height when the
 * internal app-name refresh action arrives.
 */
package com.nd.hilauncherdev.view;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

class FontRefreshReceiver extends HiBroadcastReceiver {

	final FontableTextView owner;

	FontRefreshReceiver(FontableTextView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null && "nd.panda.action.internal.refresh.app.name".equals(intent.getAction())) {
			owner.applyFont();
		}
	}
}
