/*
 * Registers one receiver once per filter and unregisters it through a view's context. register
 * returns true only if at least one filter was registered, so a null or empty array registers
 * nothing.
 */
package com.nd.hilauncherdev.launcher.view.icon.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

/**
 * 监听广播注册器
 * 
 */
public class ReceiverRegistrar {

	public static void unregister(LauncherIconViewReceiver iconViewReceiver, View view) {
		Context context = view.getContext();
		if (iconViewReceiver != null) {
			context.unregisterReceiver(iconViewReceiver);
		}
	}

	public static boolean register(LauncherIconViewReceiver iconViewReceiver, Context context, IntentFilter[] iFilters) {
		boolean registered = false;
		if (iFilters != null && iFilters.length > 0) {
			for (IntentFilter iFilter : iFilters) {
				context.registerReceiver(iconViewReceiver, iFilter);
				registered = true;
			}
		}
		return registered;
	}
}
