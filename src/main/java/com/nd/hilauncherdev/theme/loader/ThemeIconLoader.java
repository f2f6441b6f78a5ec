/*
 * Converts the drawable that ThemeResources returns for a key into an icon-sized bitmap through
 * DrawableConverter. A second method keeps the item's current icon when no drawable is found.
 */
package com.nd.hilauncherdev.theme.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.theme.ThemeResources;

/**
 * 按主题图标键加载快捷方式的图标
 */
public class ThemeIconLoader {

	/**
	 * 当前主题（缺时默认主题）中该键的图标，图标大小；都没有时为 null
	 */
	public static Bitmap loadThemeIcon(Context context, String key, AppInfo item) {
		Drawable drawable = ThemeResources.getInstance().getDrawable(key);
		// A null drawable is returned as null without conversion.
		if (drawable == null) {
			return null;
		}
		return DrawableConverter.toIconBitmap(drawable, context);
	}

	/**
	 * 同 loadThemeIcon，没有主题图标时保留项目原来的图标
	 */
	public static Bitmap loadIcon(Context context, String key, AppInfo item) {
		Bitmap icon = loadThemeIcon(context, key, item);
		// The item's existing bitmap is returned as is, and it may itself be null.
		return icon != null ? icon : item.icon;
	}
}
