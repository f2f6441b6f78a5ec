/*
 * Singleton holding the launcher's custom widget list. The constructor creates empty lists and
 * maps, keeps the application context and seeds the package-name list with the launcher's own
 * package; getDefaultWidgets supplies the built-in widgets without reading any files.
 */
package com.nd.hilauncherdev.widget;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的Widget列表
 *
 */
public final class WidgetListCache {
	private static WidgetListCache instance = null;
	
	private WidgetListCache() {
		loadedWidgets = new ArrayList();
		pendingWidgets = new ArrayList();
		widgetsById = new HashMap();
		widgetsByPackage = new HashMap();
		packageNames = new ArrayList();
		context = AppContextProvider.getContext();
		packageNames.add(context.getPackageName());
	}
	
	/**
	 * Builds the instance on first call; the constructor needs AppContextProvider.getContext() to
	 * return a context, since it reads the package name from it.
	 */
	public static WidgetListCache getInstance() {
		if (instance == null) {
			instance = new WidgetListCache();
		}
		return instance;
	}
	private ArrayList widgets = null;
	/**
	 * 获取缺省显示的元素的数据(无需从文件中加载)
	 */
	public ArrayList getDefaultWidgets() {
		// Creates seven new WidgetInfo objects on every call, in the order weather 4x2, weather
		// 4x1, battery, search, switch, memory clean, wallpaper, so callers can change the
		// returned list without affecting later calls.
		ArrayList widgets = new ArrayList();
		widgets.add(WidgetInfo.createWeatherWidget42());
        widgets.add(WidgetInfo.createWeatherWidget41());
        widgets.add(WidgetInfo.createBatteryWidget());
        widgets.add(WidgetInfo.createSearchWidget());
        widgets.add(WidgetInfo.createSwitchWidget());
        widgets.add(WidgetInfo.createMemoryCleanWidget());
        widgets.add(WidgetInfo.createWallpaperWidget());
		return widgets;
	}
	
	public static final String WIDGET_CACHE_DIR = AppContextProvider.BASE_DIR + "/WidgetListCache/";
	public static final Comparator TITLE_COMPARATOR = new WidgetTitleComparator();
	private ArrayList loadedWidgets;
	private ArrayList pendingWidgets;
	private Map widgetsById;
	private Map widgetsByPackage;
	private Context context; // AppContext
	private ArrayList packageNames;
}
