/*
 * Describes one widget list entry and provides factories for the built-in widgets. Each factory
 * starts from the constructor defaults (maxCount 1, item type 10000), then sets a title from
 * string resources, a preview drawable, size text, id name, the launcher's own package, grid
 * spans, sort order and resizable. Hashing and equality rest only on package, widget type and the
 * two spans, and isWidgetItem separates the built-in widgets (type 1001) from the placeholder
 * (type 1000).
 */
package com.nd.hilauncherdev.widget;

import com.bd.android.mobolauncher.R;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

public class WidgetInfo extends WidgetBase {

	private String subtitle = "";
	private int iconRes = -1;
	protected String packageName;
	private String idName;
	private String description;
	protected String className;
	private int sortOrder;
	private boolean enabled = false;
	private boolean resizable; 
	
	/**
	 * Every instance starts with a maxCount of 1; the factories below assign the same value again.
	 */
	public WidgetInfo() {
		this.maxCount = 1;
		itemType = 10000;
	}
	
	private Drawable defaultIcon;
	
	/**
	 * Lazily fetches the package manager's default activity icon once per instance and caches it
	 * in defaultIcon; the icon field is never consulted, so the result is always that generic
	 * icon.
	 */
	public Drawable getIconOrDefault() {
		if (defaultIcon == null) {
			defaultIcon = AppContextProvider.getContext().getPackageManager().getDefaultActivityIcon();
		}
		return defaultIcon;
	}
	
	public String getPackageName2() {
		return packageName;
	}

	public String getIdName() {
		return idName;
	}

	public String getDescription() {
		return description;
	}
	public String getClassName() {
		return className;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getIconRes() {
		return iconRes;
	}
	
	/**
	 * Uses exactly the fields that equals compares, keeping the two consistent. Example: with
	 * package hash h, widget type 1001 and a 4x1 span the result is 31 * (31 + h) + 1001 + 31 * 1
	 * + 4 = 31 * (31 + h) + 1036, in int arithmetic that may wrap.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
		return prime * result + widgetType + prime * spanY + spanX;
	}

	/**
	 * Title, idName, size and sort order are ignored, so built-ins sharing package, type and span
	 * are equal: the search, switch, battery and 4x1 weather widgets all match one another, as do
	 * the memory-clean and wallpaper widgets. The getClass check keeps subclass instances from
	 * equalling a plain WidgetInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WidgetInfo other = (WidgetInfo) obj;
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		if (widgetType != other.widgetType)
			return false;
		if (spanX != other.spanX)
			return false;
		if (spanY != other.spanY)
			return false;
		return true;
	}

    /**
     * The placeholder gets type 1000, so isWidgetItem rejects it; only its title and preview
     * drawable are set, leaving packageName null and the spans as ItemInfo initialises them.
     */
    public static WidgetInfo createPlaceholderWidget() {
        WidgetInfo placeHolderWidgetInfo = new WidgetInfo();
        placeHolderWidgetInfo.widgetType = 1000;
        placeHolderWidgetInfo.title = AppContextProvider.getContext().getString(R.string.launcher_edit_mode_widget_sys);
        placeHolderWidgetInfo.iconRes = R.drawable.launcher_widget_system;
        return placeHolderWidgetInfo;
    }
	
	/**
	 * 一键清理Widget
	 */
	public static WidgetInfo createMemoryCleanWidget() {
		WidgetInfo widget = new WidgetInfo();
		widget.maxCount = 1;
        widget.widgetType = 1001;
		widget.title = AppContextProvider.getContext().getString(R.string.memory_cleaner);
		widget.iconRes = R.drawable.widget_cleaner1x1;
		widget.size = "1x1";
		widget.idName = "widget_memory_clean_1x1";
		// The launcher's own package, the same name WidgetListCache seeds into its package list.
		widget.packageName = AppContextProvider.getContext().getPackageName();
        widget.spanX = 1;
        widget.spanY = 1;
        widget.sortOrder = 1000;
        widget.setResizable(true);
		return widget;
	}
	
	/**
	 * 更换壁纸Widget
	 */
	public static WidgetInfo createWallpaperWidget() {
		WidgetInfo wallpaperWidget = new WidgetInfo();
		wallpaperWidget.maxCount = 1;
        wallpaperWidget.widgetType = 1001;
		wallpaperWidget.title = AppContextProvider.getContext().getString(R.string.widget_wallpaper_1x1_title);
		
		wallpaperWidget.iconRes = R.drawable.widget_wallpaper1x1;
		wallpaperWidget.size = "1x1";
		wallpaperWidget.idName = "widget_wallpaper_1x1";
		wallpaperWidget.packageName = AppContextProvider.getContext().getPackageName();
		

        wallpaperWidget.spanX = 1;
        wallpaperWidget.spanY = 1;
		wallpaperWidget.sortOrder = 1000;
        wallpaperWidget.setResizable(true);
        
		return wallpaperWidget;
	}
	
	/**
	 * 搜索Widget
	 */
	public static WidgetInfo createSearchWidget() {
		WidgetInfo searchWidget = new WidgetInfo();
		searchWidget.maxCount = 1;
        searchWidget.widgetType = 1001;
		searchWidget.title = AppContextProvider.getContext().getString(R.string.common_button_search);
        searchWidget.iconRes = R.drawable.launcher_search_widget;
        searchWidget.size = "4x1";
        searchWidget.idName = "widget_search_4x1";
        searchWidget.packageName = AppContextProvider.getContext().getPackageName();
        searchWidget.spanX = 4;
        searchWidget.spanY = 1;
        searchWidget.sortOrder = 1000;
        searchWidget.setResizable(true);
        
		return searchWidget;
	}
	
	/**
	 * 天气Widget 4x2
	 */
	public static WidgetInfo createWeatherWidget42() {
		WidgetInfo weatherWidget = new WidgetInfo();
		weatherWidget.maxCount = 1;
        weatherWidget.widgetType = 1001;
		// Both weather widgets use the same title resource, so the appended span text is what
		// tells them apart by title.
		weatherWidget.title = AppContextProvider.getContext().getString(R.string.launcher_widget_weather_clock) +"(4x2)";
        weatherWidget.iconRes = R.drawable.launcher_widget_weather_clock;
        weatherWidget.size = "4x2";
        weatherWidget.idName = "widget_weather_view";
        weatherWidget.packageName = AppContextProvider.getContext().getPackageName();
        weatherWidget.spanX = 4;
        weatherWidget.spanY = 2;
        weatherWidget.sortOrder = 1000;
        weatherWidget.setResizable(true);
        
		return weatherWidget;
	}
	
	
	/**
	 * 天气Widget 4x1
	 */
	public static WidgetInfo createWeatherWidget41() {
		WidgetInfo weatherWidget = new WidgetInfo();
		weatherWidget.maxCount = 1;
        weatherWidget.widgetType = 1001;
		weatherWidget.title = AppContextProvider.getContext().getString(R.string.launcher_widget_weather_clock) +"(4x1)";
        weatherWidget.iconRes = R.drawable.launcher_widget_weather_clock_4x1;
        weatherWidget.size = "4x1";
        weatherWidget.idName = "widget_weather_view_4x1";
        weatherWidget.packageName = AppContextProvider.getContext().getPackageName();
        weatherWidget.spanX = 4;
        weatherWidget.spanY = 1;
        weatherWidget.sortOrder = 1000;
        weatherWidget.setResizable(true);
        
		return weatherWidget;
	}
	
	/**
	 * SwitchWidget
	 */
	public static WidgetInfo createSwitchWidget() {
		WidgetInfo switchWidget = new WidgetInfo();
		switchWidget.maxCount = 1;
		switchWidget.widgetType = 1001;
		switchWidget.title = AppContextProvider.getContext().getString(R.string.widget_toggle);
		switchWidget.iconRes = R.drawable.widget_system_switch4x1_preview;
		switchWidget.size = "4x1";
		switchWidget.idName = "widget_switch_view";
		switchWidget.packageName = AppContextProvider.getContext().getPackageName();
		switchWidget.spanX = 4;
		switchWidget.spanY = 1;
        // Sort order differs from the 1000 used by the other built-ins; the battery widget uses
        // 1090.
        switchWidget.sortOrder = 1070;
        switchWidget.setResizable(true);
        
		return switchWidget;
	}
	
	/**
	 * 电量管理Widget
	 */
	public static WidgetInfo createBatteryWidget() {
		WidgetInfo bettaryWidget = new WidgetInfo();
		bettaryWidget.maxCount = 1;
		bettaryWidget.widgetType = 1001;
		bettaryWidget.title = AppContextProvider.getContext().getString(R.string.launcher_shortcut_battery);
        bettaryWidget.iconRes = R.drawable.widget_battery4x1_preview;
        bettaryWidget.size = "4x1";
        bettaryWidget.idName = "widget_battery_4x1";
        bettaryWidget.packageName = AppContextProvider.getContext().getPackageName();
        bettaryWidget.spanX = 4;
        bettaryWidget.spanY = 1;
        bettaryWidget.sortOrder = 1090;
        bettaryWidget.setResizable(true);
        
		return bettaryWidget;
	}
	
	public void setResizable(boolean resizable){
        this.resizable = resizable; 
	}

	/**
	 * False for null and for the placeholder; true only for widget type 1001, which every built-in
	 * factory except the placeholder sets.
	 */
	public static boolean isWidgetItem(WidgetInfo info) {
		return info != null && info.widgetType == 1001;
	}

}
