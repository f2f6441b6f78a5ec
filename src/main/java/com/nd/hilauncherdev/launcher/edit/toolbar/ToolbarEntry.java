/*
 * Factory for toolbar widget entries: each createTypeN returns a new entry with widgetType N,
 * maxCount 2 and the matching title and icon from resources, with N taking the values 1 to 4 and 6
 * to 9. Every factory reads resources through AppContextProvider's app context, which must be
 * available before any of them is called.
 */
package com.nd.hilauncherdev.launcher.edit.toolbar;

import com.bd.android.mobolauncher.R;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.widget.WidgetBase;

/**
 * 工具条Item
 */
public class ToolbarEntry extends WidgetBase {

    /**
     * Each call builds a new entry; nothing here is cached between calls.
     */
    public static ToolbarEntry createType1() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 1;
        // Title and icon are resolved at call time, so they follow the app's current resources and
        // locale.
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type1);
        ret.icon = AppContextProvider.getAppContext().getResources()
                .getDrawable(R.drawable.tool_box_apps_style_icon);
        return ret;
    }

    public static ToolbarEntry createType2() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 2;
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type2);
        ret.icon = AppContextProvider.getAppContext().getResources()
                .getDrawable(R.drawable.tool_box_weather_icon);
        return ret;
    }

    public static ToolbarEntry createType3() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 3;
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type3);
        ret.icon = AppContextProvider.getAppContext().getResources()
                .getDrawable(R.drawable.tool_box_wallpaper_icon);
        return ret;
    }

    public static ToolbarEntry createType4() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 4;
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type4);
        ret.icon = AppContextProvider
                .getAppContext()
                .getResources()
                .getDrawable(
                        R.drawable.tool_box_icon_library_icon);
        return ret;
    }

    public static ToolbarEntry createType6() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 6;
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type6);
        ret.icon = AppContextProvider.getAppContext().getResources()
                .getDrawable(R.drawable.tool_box_shortcut_switch_icon);
        return ret;
    }

    public static ToolbarEntry createType7() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 7;
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type7);
        ret.icon = AppContextProvider.getAppContext().getResources()
                .getDrawable(R.drawable.tool_box_cp_mgr_style_icon);
        return ret;

    }

    public static ToolbarEntry createType8() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 8;
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type8);
        ret.icon = AppContextProvider
                .getAppContext()
                .getResources()
                .getDrawable(
                        R.drawable.tool_box_notification_tool_icon);
        return ret;
    }

    public static ToolbarEntry createType9() {
        ToolbarEntry ret = new ToolbarEntry();
        ret.maxCount = 2;
        ret.widgetType = 9;
        ret.title = AppContextProvider.getAppContext().getString(R.string.toolbar_title_type9);
        ret.icon = AppContextProvider.getAppContext().getResources()
                .getDrawable(R.drawable.tool_box_triffic_monitor_icon);
        return ret;
    }

    /**
     * What ShortcutFactory builds this entry's shortcut from: its title.
     */
    public String getShortcutData() {
        // Returns the title unchanged; for factory-built entries this is the toolbar_title_typeN
        // string.
        return title;
    }

}
