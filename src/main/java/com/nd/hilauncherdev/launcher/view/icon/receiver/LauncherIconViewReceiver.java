/*
 * A broadcast receiver bound to one icon view. It hands each non-null intent to whatever behavior
 * the view returns at that moment, so changing the view's behavior changes handling without
 * re-registering. The handled result is ignored.
 */
package com.nd.hilauncherdev.launcher.view.icon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

/**
 * BroadcastReceiver，用于接收外部广播事件
 * 
 */
public class LauncherIconViewReceiver extends BroadcastReceiver {

	protected LauncherIconView iconView;

	public LauncherIconViewReceiver(LauncherIconView iconView) {
		this.iconView = iconView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			IconBehavior iconProvider = iconView.getIconProvider();
			if (iconProvider != null) {
				iconProvider.handleBroadcast(context, intent, iconView);
			}
		}
	}
}
