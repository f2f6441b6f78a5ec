/*
 * Loads application icons in the background and sets the item state before display. loadIcon
 * always returns null at once. The real icon is written into the AppInfo on a serial worker, and
 * the caller learns of it through message 0 on the given handler.
 */
package com.nd.hilauncherdev.launcher.view.icon.behavior.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;

/**
 * 应用图标行为
 * 
 */
public class AppIconBehavior extends IconBehavior {

	@Override
	public Bitmap loadIcon(IconHost iconHost, Object itemInfo, final Context context, final Handler handler) {
		super.loadIcon(iconHost, itemInfo, context, handler);
		if (itemInfo != null && itemInfo instanceof AppInfo) {
			final AppInfo item = (AppInfo) itemInfo;
			if (!item.customIcon) {
				// Without an intent or component there is nothing to resolve, so no background
				// work runs and no handler message is sent.
				if (item.intent == null || item.componentName == null) {
					return null;
				}
				ThreadPools.executeSerial(new Runnable() {
					@Override
					public void run() {
						PackageManager pm = context.getPackageManager();
						ResolveInfo resolveInfo = AppInstallChecker.getResolveInfo(item.intent, pm);
						if (resolveInfo == null) {
							// When no activity resolves for the intent, the item gets the
							// configured default icon; otherwise its fields are updated from the
							// resolve info.
							item.icon = LauncherConfig.getInstance().getDefaultIcon(item);
						} else {
							LauncherConfig.getInstance().updateAppInfo(item, resolveInfo);
						}
						// The message is sent from a runnable posted to the handler, so it is
						// queued from the handler's own thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								handler.sendEmptyMessage(0);
							}
						});
					}
				});
			}
		}
		return null;
	}

	@Override
	public void prepare(Context context, AppInfo appInfo, IconHost iconHost) {
		// Lite mode skips the item state lookup and leaves the host's state as it was.
		if (!BaseLauncher.isLiteMode) {
			iconHost.setItemState(LauncherItemManager.getInstance().getItemState(appInfo));
		}
	}
}
