/*
 * Keeps one shared instance, created when the class loads, whose public themeInfo field lets
 * screens hand a theme to each other.
 */
package com.nd.hilauncherdev.personalize.util;

import com.nd.hilauncherdev.personalize.theme.ThemeInfo;

/**
 * 主题详情页当前显示的商店主题
 */
public class ThemeSelectionHolder {

    private static final ThemeSelectionHolder instance = new ThemeSelectionHolder();

    /**
     * 最近一次在详情页载入的主题
     */
    public ThemeInfo themeInfo;

    public static ThemeSelectionHolder getInstance() {
        return instance;
    }
}
