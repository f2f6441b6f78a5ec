/*
 * Extends the base DefaultAppType mappings with this launcher's icon keys and widget categories,
 * and supplies the theme's main color. initMappings lets the base mappings run first, then files
 * every iconKeys entry under "icons" and each widgetCategories key under its second element.
 */
package com.nd.hilauncherdev.personalize.theme.model;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.data.DefaultAppType;

public class ThemeDefaults extends DefaultAppType {
	/**
	 * Each row is a drawable key followed by its category; some keys, such as widget_cleaner1x1
	 * and pandahome_style_icon_tray_expand, are also handled by DrawableCache.mapAlias.
	 */
	public static final String[][] widgetCategories = {
		{"widget_background4x1", "inner_widget"} //通用4x1
		, {"widget_background4x2", "inner_widget"} //通用4x2
		, {"widget_wallpaper_wave", "inner_widget@wallpaper"} //壁纸水波
		, {"widget_wallpaper_wave_bg", "inner_widget@wallpaper"} //壁纸水波背景
		, {"widget_wallpaper_wave_mask", "inner_widget@wallpaper"} //壁纸水波底座
		, {"pandahome_style_icon_tray_expand", "home"} //dock托盘
		, {"widget_cleaner1x1", "inner_widget@cleaner"} //清理加速宝
		, {"widget_wallpaper1x1_bg", "inner_widget@wallpaper"} //一键换壁纸
		, {"widget_wallpaper1x1_circle", "inner_widget@wallpaper"} //一键换壁纸
	};
	
	
	/**
	 * 额外的key
	 */
	public static String[] extraNames = new String[0];
	
	/**
	 * Each entry is a package name and an activity class joined by "|".
	 */
	public static final String[] appComponents = new String[] {
		"com.android.calculator2|com.android.calculator2.calculator",
		"com.android.alarmclock|com.android.alarmclock.alarmclock",
		"com.android.calendar|com.android.calendar.calendaractivity",
		"com.android.settings|com.android.settings.settings"
	};
	
	private final static String[] iconKeys = new String[] {
		"main_dock_flashlight",
		"com_nd_hilauncherdev_myphone_battery_mybattery_mybatteryactivity",
		"com_nd_android_pandahome2_manage_shop_themeshopmainactivity",
		"com_nd_hilauncherdev_myphone_faq_faqactivity",
		"main_dock_allapps",
		"widget_wallpaper1x1",
		"widget_cleaner1x1",
		"main_dock_feedback",
		"com_nd_hilauncherdev_myphone_appmanager_appmanagermainactivity",
		"com_nd_hilauncherdev_myphone_mycleaner_mycleaneractivity"
	};
	
	@Override
	public void initMappings(){
		super.initMappings();
		for (int i = 0;i < iconKeys.length;i ++) {
			// put replaces earlier values, so a key already mapped by super.initMappings takes the
			// category given here.
			iconCategoryMap.put(iconKeys[i], "icons");
		}
		for(int i = 0; i < widgetCategories.length; i ++){
			widgetCategoryMap.put(widgetCategories[i][0], widgetCategories[i][1]);
		}
	}

	/**
	 * 取得当前彩色主题的主色调
	 * @return 主色调
	 */
	public static String getThemeMainColor() {
		// Callers always get a non-empty color string: the theme's own value, or #3999e1 when the
		// theme defines none.
		String color = ThemeManager.getInstance().getThemeValue("theme_main_color");
		if (StringUtils.isEmpty(color)) {
			return "#3999e1";
		} else {
			return color;
		}
	}
}
