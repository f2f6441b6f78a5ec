/*
 * Builds the idle-time icon loading task, and provides the theme icon lookup that the task calls
 * for each resolved app.
 */
package com.nd.hilauncherdev.helper;

import android.content.Context;
import android.os.MessageQueue;

import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;
import com.nd.hilauncherdev.theme.loader.ThemeIconLoader;

import java.util.List;

public class IdleIconLoader {

	/**
	 * visibleCount becomes the task's batch size, and -1 turns batching off.
	 */
	public static Runnable createIdleLoader(int visibleCount,
			final Context context, MessageQueue queue, final List list,
			final MessageQueue.IdleHandler handler) {
		return new IdleLoaderTask(context, list, visibleCount, queue, handler);
	}

	static void loadThemeIcon(Context context, AppInfo appInfo) {
		// set icon, if it's not custom
		if (!appInfo.customIcon) {
			String themeKey = ThemeComponentResolver.getIconKey(appInfo.intent.toUri(0));
			// If the app has no theme key, the icon it already has is kept.
			if (themeKey != null) {
				appInfo.icon = ThemeIconLoader.loadIcon(context,themeKey, appInfo);
			}
		}
	}

}
