/*
 * Fetches drawables for the current theme through ThemeManager. getDrawable first calls
 * prepareDrawable, which unpacks the current theme's package when its directory is missing, then
 * asks the current ThemeItem's resource object for the key.
 */
package com.nd.hilauncherdev.theme;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.theme.data.ThemeItem;

/**
 * 取当前主题的图片
 */
public class ThemeResources {

	private static final ThemeResources instance = new ThemeResources();

	private ThemeResources() {
	}

	public static ThemeResources getInstance() {
		return instance;
	}

	/**
	 * 当前主题自带的图片，没有时取模块的，再没有时取默认主题（桌面自带）的；都没有时为 null
	 */
	public Drawable getDrawable(String key) {
		ThemeManager.getInstance().prepareDrawable(key);
		return getThemeBase().getThemeResource().getDrawable(key);
	}

	/**
	 * 当前主题
	 */
	public ThemeItem getThemeBase() {
		return ThemeManager.getInstance().getCurrentTheme();
	}
}
