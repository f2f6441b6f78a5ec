/*
 * Adds app hint badges and theme icons to the base icon behavior. Views are registered for the app
 * hint action. A matching hint broadcast sets the view's badge count, and loadIcon swaps in a
 * theme icon when the item's launch intent maps to a theme key.
 */
package com.nd.hilauncherdev.launcher.view.icon.behavior.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.behavior.IconBehavior;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.provider.IconUtils;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;
import com.nd.hilauncherdev.theme.loader.ThemeIconLoader;

/**
 * 应用提示图标行为
 * 
 */
public class AppHintBehavior extends IconBehavior {

	/**
	 * Matched against the apphinttype extra; only broadcasts of this type change the badge.
	 */
	private String appHintType;

	public AppHintBehavior(String appHintType) {
		this.appHintType = appHintType;
	}
	
	@Override
	public IntentFilter[] getIntentFilters(LauncherIconView iconView) {
		IntentFilter[] iFilters = super.getIntentFilters(iconView);
		// A reference comparison with the shared empty array detects views that the base class
		// gives no filters.
		if (EMPTY_FILTERS == iFilters) {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(HiBroadcastReceiver.ACTION_APP_HINT);
			iFilters = new IntentFilter[]{iFilter};
		} else {
			// Views that already have the base filter get the hint action only when their tagged
			// item has a theme icon.
			if (IconUtils.hasThemeIcon(iconView.getTagInfo())) {
				iFilters[0].addAction(HiBroadcastReceiver.ACTION_APP_HINT);
			}
		}
		return iFilters;
	}

	@Override
	public boolean handleBroadcast(Context context, Intent intent, LauncherIconView iconView) {
		boolean handled = false;
		if (super.handleBroadcast(context, intent, iconView)) {
			handled = true;
		} else {
			// The intent is non-null here, because the base returns true for a null intent.
			String infoType = intent.getStringExtra("apphinttype");
			if (!StringUtils.isEmpty((CharSequence) infoType) && infoType.equals(appHintType)) {
				int infoCount = intent.getIntExtra("apphintcount", 0);
				// For example, a phone hint with count 3 sets a badge of 0 when phone
				// communication is off in settings; the mms type works the same way.
				if ("apphinttypephone".equals(appHintType) && !LauncherSettings.getInstance().isCommunicatePhone()) {
					infoCount = 0;
				}
				if ("apphinttypemms".equals(appHintType) && !LauncherSettings.getInstance().isCommunicateMms()) {
					infoCount = 0;
				}
				iconView.setBadgeCount(infoCount);
			}
		}
		// This returns false even after a badge update, because only the base outcome sets it.
		return handled;
	}
	
	@Override
	public Bitmap loadIcon(IconHost iconHost, Object itemInfo, final Context context, final Handler handler) {
		super.loadIcon(iconHost, itemInfo, context, handler);
		if (itemInfo != null && itemInfo instanceof AppInfo) {
			AppInfo item = (AppInfo) itemInfo;
			if (!item.customIcon) {
				String themeComponent = ThemeComponentResolver.getThemeIconKey(item.intent.toUri(0));
				if (themeComponent != null) {
					item.intent.removeExtra("sourceBounds");
					// 加载主题图标
					Bitmap cacheBitmap = ThemeIconLoader.loadThemeIcon(context, themeComponent, item);
					// On success the bitmap is stored in the item, message 0 goes to the handler,
					// and the same bitmap is returned synchronously, so the handler must be
					// non-null on this path.
					if (cacheBitmap != null) {
						item.icon = cacheBitmap;
						handler.sendEmptyMessage(0);
						return cacheBitmap;
					}
				}
			}
		}
		return null;
	}

}
