/*
 * Reads and writes the current theme id in the private "config" preferences. The icon mask and
 * overlay answers come from ThemeManager, not from those preferences.
 */
package com.nd.hilauncherdev.theme.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * 主题配置：当前主题 id 存于 "config" 配置文件的 "themeId"，未设置时为默认主题 "0"
 */
public class ThemeConfig {

	private final SharedPreferences prefs;

	private ThemeConfig(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static ThemeConfig getInstance(Context context) {
		// Each call builds a new object over the same preferences file, so an instance holds no
		// state beyond that handle.
		return new ThemeConfig(context);
	}

	public String getCurrentThemeId() {
		return prefs.getString("themeId", "0");
	}

	public void setCurrentThemeId(String themeId) {
		// commit writes synchronously, and its boolean result is dropped.
		prefs.edit().putString("themeId", themeId).commit();
	}

	/**
	 * 当前主题带图标蒙板
	 */
	public boolean isIconMaskEnabled() {
		return ThemeManager.getInstance().hasIconMask();
	}

	/**
	 * 当前主题带图标覆盖层
	 */
	public boolean isIconOverlayEnabled() {
		return ThemeManager.getInstance().hasIconOverlay();
	}
}
