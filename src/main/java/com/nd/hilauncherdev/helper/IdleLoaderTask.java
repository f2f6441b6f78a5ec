/*
 * Fills in the icon of each AppInfo in a list. Type 2015 items get a bitmap for the resource type
 * named by their intent action. Other items are resolved through the package manager and then
 * themed, or get a recommend icon when they don't resolve. The shared idle handler is registered
 * again after each batch and once at the end, so the handler's owner can refresh the icons loaded
 * so far.
 */
package com.nd.hilauncherdev.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.MessageQueue;

import com.nd.hilauncherdev.app.iconcache.IconLoader;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.ShortcutFactory;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.support.ModelHelper;
import com.nd.hilauncherdev.recommend.RecommendHelper;

import java.util.List;

class IdleLoaderTask implements Runnable {

	/**
	 * Every element is cast to AppInfo, so any other type would throw a ClassCastException.
	 */
	private final List list;
	private final int batchSize;
	private final MessageQueue queue;
	private final MessageQueue.IdleHandler handler;
	private final Context context;

	IdleLoaderTask(final Context context, final List list, final int batchSize,
			final MessageQueue queue, final MessageQueue.IdleHandler handler) {
		this.context = context;
		this.list = list;
		this.batchSize = batchSize;
		this.queue = queue;
		this.handler = handler;
	}

	@Override
	public void run() {
		int count = 0;
		ResolveInfo ri;
		AppInfo appInfo;
		PackageManager pm = context.getPackageManager();
		ModelHelper model = AppContextProvider
				.getModelHelper();
		String resType = null;
		for (int i = 0; i < list.size(); i++) {
			appInfo = (AppInfo) list.get(i);
			// Type 2012 items are skipped before the batch counter, so they don't count toward a
			// batch.
			if (appInfo.itemType == 2012) {
				continue;
			}
			// items of type 2015 take their icon from a resource type
			if (appInfo.itemType == 2015) {
				resType = ShortcutFactory.getComponentForAction(appInfo.intent.getAction());
				// An action with no resource type leaves the icon unchanged.
				if (!StringUtils.isEmpty((CharSequence) resType)) {
					appInfo.icon = IconLoader.loadIconBitmap(appInfo, resType);
				}
			} else {
				ri = AppInstallChecker.resolveIntent(appInfo.intent, pm);
				if (ri != null) {
					model.updateAppInfo(appInfo, ri);
					IdleIconLoader.loadThemeIcon(context, appInfo);
				} else {
					// The intent did not resolve, so the app is treated as not installed and gets
					// a recommend icon.
					appInfo.icon = RecommendHelper.getRecommendIcon(context, appInfo.componentName);
				}
			}
			if (batchSize != -1) {
				// The handler fires once count reaches batchSize, so one batch is batchSize + 1
				// items. With batchSize 2, the first two items raise count to 1 and 2, and the
				// third adds the handler and resets count to 0.
				if (count == batchSize) {
					queue.addIdleHandler(handler);
					count = 0;
				} else {
					count++;
				}
			}
		}
		// This always registers the handler after the loop, even when the last batch just did, so
		// the final items are picked up.
		queue.addIdleHandler(handler);
	}
}
