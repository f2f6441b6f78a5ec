/*
 * Uses the base icon behavior unchanged; its loadIcon returns the base result, which is null, so
 * this behavior loads no icon.
 */
package com.nd.hilauncherdev.launcher.view.icon.behavior.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;

/**
 * 默认图标行为
 * 
 */
public class DefaultIconBehavior extends IconBehavior {

	@Override
	public Bitmap loadIcon(IconHost iconHost, Object itemInfo, Context context, Handler handler) {
		return super.loadIcon(iconHost, itemInfo, context, handler);
	}
}
