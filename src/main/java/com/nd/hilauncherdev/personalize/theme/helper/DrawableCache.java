/*
 * Looks up theme images by key for the current theme. getDrawable and resolveIcon try the theme's
 * own drawable first, then its module drawable, and retry under the second key that mapAlias
 * returns. resolveIcon finally falls back to the loader's default drawable and records in a
 * DrawableHolder whether that happened. Thumbnail lookups check two fixed file locations under the
 * theme directory, and whether a thumbnail exists changes which key resolveIcon tries first.
 */
package com.nd.hilauncherdev.personalize.theme.helper;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.dynamicloader.util.StringUtil;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;

import java.io.File;

/**
 * 主题图片工具类
 * 
 */
public class DrawableCache {

	private static DrawableCache instance;

	public static DrawableCache getInstance() {
		if (instance == null) {
			instance = new DrawableCache();
		}
		return instance;
	}

	/**
	 * Tries the key as given, then the key mapAlias returns; for example, a null result for
	 * pandahome_style_icon_tray_expand is retried as main_dock_allapps.
	 */
	public Drawable getDrawable(String key) {
		Drawable drawable = loadDrawable(key);
		if (drawable == null && !StringUtil.isEmpty(mapAlias(key))) {
			drawable = loadDrawable(mapAlias(key));
		}
		return drawable;
	}

	public Drawable loadDrawable(String key) {
		// prepareDrawable runs before both lookups; a drawable missing from the theme itself is
		// then looked for among module drawables.
		ThemeManager.getInstance().prepareDrawable(key);
		Drawable drawable = ThemeManager.getInstance().getCurrentTheme().getResourceLoader().getThemeDrawable(key, false);
		if (drawable == null) {
			drawable = ThemeManager.getInstance().getCurrentTheme().getResourceLoader().getModuleDrawable(key, false);
		}
		return drawable;
	}

	public Drawable loadDrawableDirect(String key) {
		if (!StringUtil.isEmpty(mapAlias(key)))
			return ThemeManager.getInstance().getCurrentTheme().getResourceLoader().getDefaultDrawable(mapAlias(key));
		else
			return ThemeManager.getInstance().getCurrentTheme().getResourceLoader().getDefaultDrawable(key);
	}

	public DrawableHolder resolveIcon(String alias, String idFlag) {
		Drawable d = null;
		DrawableHolder holder = new DrawableHolder();
		// fallback starts true and turns false only when the theme and module lookups both miss
		// and the default drawable is used; with a thumbnail present the alias is tried as given,
		// without one the mapAlias result is preferred when non-empty.
		holder.setFallback(true);
		if (hasThumbnail(idFlag)) {
			d = loadDrawable(alias);
			if (d == null) {
				holder.setFallback(false);
				d = loadDrawableDirect(alias);
			}
		} else {
			if (!StringUtil.isEmpty(mapAlias(alias))) {
				d = loadDrawable(mapAlias(alias));
			} else {
				d = loadDrawable(alias);
			}
			if (d == null) {
				holder.setFallback(false);
				d = loadDrawableDirect(alias);
			}
		}
		holder.setIcon(d);
		return holder;
	}

	/**
	 * key must be non-null, since equals is called on it; unknown keys give an empty string, which
	 * callers treat as having no alias.
	 */
	public String mapAlias(String key) {
		if(key.equals("widget_cleaner1x1")){
			return "widget_cleaner1x1";
		}else if(key.equals("pandahome_style_icon_tray_expand")){
			return "main_dock_allapps";
		}else if(key.equals("widget_wallpaper1x1_bg")){
			return "widget_wallpaper1x1";
		}else if(key.equals("com_nd_hilauncherdev_myphone_faq_faqactivity")){
			return "main_dock_feedback";
		} else {
			return "";
		}
	}

	public boolean hasThumbnail(String idFlag) {
		String thumbnailPath = findThumbnail(idFlag, 0);
		if (StringUtil.isEmpty(thumbnailPath)){
			return false;
		}
		return true;
	}
	
	public static String getThemeFileFullPath(String idFlag, int thumbSizeIdx) {
		String path = findThumbnail(idFlag, thumbSizeIdx);
		if (StringUtil.isEmpty(path))
			path = ThemeConstants.getThumbnailPath(idFlag, thumbSizeIdx);
		return path;
	}
	
	
	/**
	 * Only index 0 can find a file; other indexes return null, so getThemeFileFullPath uses
	 * ThemeConstants.getThumbnailPath instead. Spaces in idFlag become underscores, so "My Theme"
	 * is checked as THEME_DIR + "My_Theme/mobo_thumbnail.b" and then as
	 * "My_Theme/res/drawable/mobo_thumbnail.b".
	 */
	private static String findThumbnail(String idFlag, int thumbSizeIdx) {
		if (TextUtils.isEmpty(idFlag) || thumbSizeIdx != 0) {
			return null;
		}
		String path = LauncherConfig.THEME_DIR + idFlag.replace(" ", "_") 
				+ "/" + "mobo_" + "thumbnail" 
				+ ".b";
		if (!new File(path).exists()){ //再查找res/drawable目录下的缩略图
			path = LauncherConfig.THEME_DIR + idFlag.replace(" ", "_") 
					+ "/" + "res/drawable/" + "mobo_" 
					+ "thumbnail" + ".b";
			if (new File(path).exists())
				return path;
			else 
				return null;
		}
		return path;
	}
}
