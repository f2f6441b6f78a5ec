/*
 * Keeps one boolean, "theme_import_needed", in the shared "config" preferences file, next to other
 * settings such as the refresh prompt flag.
 */
package com.nd.hilauncherdev.theme.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主题目录是否需要导入的标记，存于 "config" 配置文件。首次运行时需要导入。
 */
public class ThemeImportState {

	private final SharedPreferences prefs;

	private ThemeImportState(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static ThemeImportState getInstance(Context context) {
		return new ThemeImportState(context);
	}

	public boolean isImportNeeded() {
		// A missing key reads as true, which is what makes a first run import.
		return prefs.getBoolean("theme_import_needed", true);
	}

	public void setImportNeeded(boolean needed) {
		// commit is synchronous, so a following read sees the new value.
		prefs.edit().putBoolean("theme_import_needed", needed).commit();
	}
}
