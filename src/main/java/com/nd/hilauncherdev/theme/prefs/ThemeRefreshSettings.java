/*
 * Stores whether installed themes should still be refreshed, as the "theme_refresh_prompt" flag in
 * the shared "config" preferences file; each getInstance call opens a new wrapper around that
 * file.
 */
package com.nd.hilauncherdev.theme.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主题刷新提示的设置，存于 "config" 配置文件
 */
public class ThemeRefreshSettings {

	private final SharedPreferences prefs;

	private ThemeRefreshSettings(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static ThemeRefreshSettings getInstance(Context context) {
		return new ThemeRefreshSettings(context);
	}

	/**
	 * 是否还提示刷新已安装的主题
	 */
	public void setRefreshPromptEnabled(boolean enabled) {
		// commit writes synchronously, so the flag is on disk when the method returns.
		prefs.edit().putBoolean("theme_refresh_prompt", enabled).commit();
	}
}
