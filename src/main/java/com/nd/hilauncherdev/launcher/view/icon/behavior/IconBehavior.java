/*
 * Defines the per-icon strategy an icon view consults to choose which broadcasts to register, how
 * to react to them, how to load its bitmap, and what to prepare or draw. This base version gives
 * filters only to IconMaskTextView and DockbarCell views, returns null from loadIcon, and leaves
 * prepare and draw empty. Subclasses override these methods, call the base version first, then
 * extend its result.
 */
package com.nd.hilauncherdev.launcher.view.icon.behavior;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconData;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.DockbarCell;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.IconMaskTextView;

/**
 * 图标行为
 * 
 */
public class IconBehavior {

	/**
	 * A shared zero-length result for views that listen to nothing; subclasses compare against it
	 * by reference to tell that no filter was built.
	 */
	public static IntentFilter[] EMPTY_FILTERS = new IntentFilter[0];

	/**
	 * 获取要注册的IntentFilter
	 */
	public IntentFilter[] getIntentFilters(LauncherIconView iconView) {
		IntentFilter[] iFilters;
		if (iconView instanceof IconMaskTextView || iconView instanceof DockbarCell)
        {
            // A new filter and array are built on each call, so a subclass can add actions to the
            // first filter without affecting other views.
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(HiBroadcastReceiver.ACTION_REFRESH_ICON);
            iFilter.addAction("nd.panda.action.internal.refresh.app.name");
            iFilter.addAction(HiBroadcastReceiver.ACTION_REFRESH_ICON_COUNT);
            iFilter.addAction(HiBroadcastReceiver.ACTION_THEME_CHANGED);
            iFilters = new IntentFilter[] { iFilter };
        } else {
			iFilters = EMPTY_FILTERS;
		}
		return iFilters;
	}

	/**
	 * 处理广播(intent为空时也返回true)
	 */
	public boolean handleBroadcast(Context context, Intent intent, LauncherIconView iconView) {
		// Starting at true makes a null intent count as handled, so subclasses that only act on
		// unhandled intents never read a null one.
		boolean handled = true;
		if (intent != null) {
			String action = intent.getAction();
			if (HiBroadcastReceiver.ACTION_REFRESH_ICON.equals(action)) {
				iconView.refresh();
				iconView.updateTextPaint();
				iconView.loadIcon();
			} else if ("nd.panda.action.internal.refresh.app.name".equals(action)) {
				iconView.updateTextPaint();
			} else if (HiBroadcastReceiver.ACTION_REFRESH_ICON_COUNT.equals(action)) {
				iconView.refresh();
			} else {
				// The theme-changed action registered above lands here, as does any other action,
				// so a subclass gets the chance to handle it.
				handled = false;
			}
		}
		return handled;
	}

	/**
	 * 加载图标
	 */
	public Bitmap loadIcon(IconHost iconHost, Object itemInfo, Context context, Handler handler) {
		// Null means no bitmap is available synchronously.
		return null;
	}

	/**
	 * 准备图标状态
	 */
	public void prepare(Context context, AppInfo appInfo, IconHost iconHost) {
	}

	/**
	 * 处理额外绘制
	 */
	public void draw(Context context, AppInfo appInfo, Canvas canvas, LauncherIconView iconView, IconHost iconHost, LauncherIconData data) {
	}
}
