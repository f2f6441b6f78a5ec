/*
 * Resolves a key to a Drawable from three sources in order: this theme's folder, the folder of
 * whatever currently supplies the key's module, and a bundled drawable resource. The module comes
 * from DefaultAppType's maps and the CurrentModule row read through ThemeLoadChecker. Files are
 * probed by ThemeFileResolver and decoded with BitmapFactory.
 */
package com.nd.hilauncherdev.theme.data;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.theme.model.LocalTheme;
import com.nd.hilauncherdev.theme.model.ThemeModule;
import com.nd.hilauncherdev.theme.module.ThemeLoadChecker;

/**
 * 按键取一个主题的图片：主题自带的（主题目录），模块的（DefaultAppType 给出键所属的模块，
 * 取该模块当前使用的来源，见 ThemeLoadChecker.getCurrentModule），桌面默认的（同名 drawable 资源，. 与 | 换作 _）。
 */
public class ThemeResourceLoader {

	private final ThemeItem theme;

	ThemeResourceLoader(ThemeItem theme) {
		this.theme = theme;
	}

	/**
	 * 主题自带的图片；没有时 useDefault 为 true 返回默认图片，否则 null
	 */
	public Drawable getThemeDrawable(String key, boolean useDefault) {
		// An empty module makes resolvePath search the theme's root folder.
		Drawable drawable = decode(theme.fileResolver.resolvePath(key, ""));
		if (drawable == null && useDefault) {
			drawable = getDefaultDrawable(key);
		}
		return drawable;
	}

	/**
	 * 键所属模块中的图片；没有时 useDefault 为 true 返回默认图片，否则 null
	 */
	public Drawable getModuleDrawable(String key, boolean useDefault) {
		// The icon map is checked before the widget map, so a key present in both uses the icon
		// module.
		String module = DefaultAppType.iconCategoryMap.get(key);
		if (module == null) {
			module = DefaultAppType.widgetCategoryMap.get(key);
		}
		Drawable drawable = null;
		if (module != null) {
			drawable = decode(resolveModulePath(module, key));
		}
		if (drawable == null && useDefault) {
			drawable = getDefaultDrawable(key);
		}
		return drawable;
	}

	/**
	 * 模块 module 当前来源中名为 key 的文件：未另选来源时为本主题的模块目录
	 */
	private String resolveModulePath(String module, String key) {
		// With no CurrentModule row for this module, the lookup falls back to this loader's own
		// theme folder.
		ThemeModule current = ThemeLoadChecker.getInstance().getCurrentModule(module);
		if (current == null) {
			return theme.fileResolver.resolvePath(key, module);
		}
		String dir = null;
		// Type 1 uses the independent module's stored path as given. Type 0 uses the supplying
		// theme's PATH from the Theme table under THEME_DIR. An unknown module id or theme id
		// gives null.
		if (current.getModuleType() == 1) {
			LocalTheme local = ThemeLoadChecker.getInstance().getThemeById(current.getModuleId());
			if (local != null) {
				dir = local.getPath();
			}
		} else {
			Cursor cursor = theme.database.query("select PATH from Theme where ID=?", new String[] {current.getThemeId()});
			try {
				if (cursor.moveToFirst()) {
					dir = DataConstants.THEME_DIR + cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		if (dir == null) {
			return null;
		}
		if (!dir.endsWith("/")) {
			dir = dir + "/";
		}
		// Example: module "widget@sms", supplying PATH "abc/" and key "bg" search THEME_DIR +
		// "abc/widget/sms/" and its res/drawable/.
		return ThemeFileResolver.findFile(dir + module.replace("@", "/") + "/", key);
	}

	/**
	 * 桌面自带的 drawable，名为键中 . 与 | 换作 _；没有时为 null
	 */
	public Drawable getDefaultDrawable(String key) {
		Resources res = theme.context.getResources();
		// Example: "com.android.mms|com.android.mms.ui.conversationlist" looks up drawable
		// "com_android_mms_com_android_mms_ui_conversationlist". getIdentifier returns 0 when no
		// such resource exists.
		int resId = res.getIdentifier(key.replace('.', '_').replace('|', '_'), "drawable", theme.context.getPackageName());
		return resId != 0 ? res.getDrawable(resId) : null;
	}

	/**
	 * 依次取主题自带的、模块的、默认的图片
	 */
	public Drawable getDrawable(String key) {
		// Passing false to both earlier steps leaves the default lookup to a single call at the
		// end.
		Drawable drawable = getThemeDrawable(key, false);
		if (drawable == null) {
			drawable = getModuleDrawable(key, false);
		}
		if (drawable == null) {
			drawable = getDefaultDrawable(key);
		}
		return drawable;
	}

	private Drawable decode(String file) {
		if (file == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file);
		// decodeFile returns null for a missing or undecodable file, and that null is passed on.
		return bitmap != null ? new BitmapDrawable(theme.context.getResources(), bitmap) : null;
	}
}
