/*
 * Combines the background icon loading of AppIconBehavior with app hint badges. The hint action is
 * always added to the view's filters. A broadcast the base classes leave unhandled sets the badge
 * when its apphinttype extra equals the configured type; the badge is forced to 0 for phone or mms
 * hints whose communication setting is off.
 */
package com.nd.hilauncherdev.launcher.view.icon.behavior.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

/**
 * 应用提示图标行为
 * 
 */
public class AppHintIconBehavior extends AppIconBehavior {

	private String appHintType;

	public AppHintIconBehavior(String appHintType) {
		this.appHintType = appHintType;
	}

	@Override
	public IntentFilter[] getIntentFilters(LauncherIconView iconView) {
		IntentFilter[] iFilters = super.getIntentFilters(iconView);
		if (EMPTY_FILTERS == iFilters) {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(HiBroadcastReceiver.ACTION_APP_HINT);
			iFilters = new IntentFilter[]{iFilter};
		} else {
			// Unlike AppHintBehavior, this adds the hint action whether or not the item has a
			// theme icon.
			iFilters[0].addAction(HiBroadcastReceiver.ACTION_APP_HINT);
		}
		return iFilters;
	}

	@Override
	public boolean handleBroadcast(Context context, Intent intent, LauncherIconView iconView) {
		boolean handled = false;
		if (super.handleBroadcast(context, intent, iconView)) {
			handled = true;
		} else {
			// This is non-null here, because the base returns true for a null intent.
			String infoType = intent.getStringExtra("apphinttype");
			if (!StringUtils.isEmpty((CharSequence) infoType) && infoType.equals(appHintType)) {
				int infoCount = intent.getIntExtra("apphintcount", 0);
				if ("apphinttypephone".equals(appHintType) && !LauncherSettings.getInstance().isCommunicatePhone()) {
					infoCount = 0;
				}
				if ("apphinttypemms".equals(appHintType) && !LauncherSettings.getInstance().isCommunicateMms()) {
					infoCount = 0;
				}
				iconView.setBadgeCount(infoCount);
			}
		}
		return handled;
	}
}
