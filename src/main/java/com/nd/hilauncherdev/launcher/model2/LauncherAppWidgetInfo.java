package com.nd.hilauncherdev.launcher.model2;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * Represents a widget (either instantiated or about to be instantiated)
 * in the Launcher.
 */
public class LauncherAppWidgetInfo extends ItemInfo {

    /**
     * Identifier for this widget when talking with
     * {@link android.appwidget.AppWidgetManager} for updates.
     */
    public int appWidgetId;

    public String title;

    /**
     * View that holds this widget after it's been created.
     */
    public AppWidgetHostView hostView = null;

    /**
     * Widget包名称
     */
    public String iconPackage;

    public LauncherAppWidgetInfo() {
    }

    public LauncherAppWidgetInfo(int appWidgetId) {
        itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    public LauncherAppWidgetInfo(LauncherAppWidgetInfo info) {
        super(info);
        appWidgetId = info.appWidgetId;
        title = info.title;
        iconPackage = info.iconPackage;
        hostView = info.hostView;
    }

    @Override
    public void toContentValues(ContentValues values) {
        super.toContentValues(values);
        values.put("appWidgetId", appWidgetId);
        values.put("iconPackage", iconPackage);
        values.put("title", title);
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }

    public LauncherAppWidgetInfo duplicate() {
        return new LauncherAppWidgetInfo(this);
    }

    @Override
    public ItemInfo copy() {
        return duplicate();
    }
}
