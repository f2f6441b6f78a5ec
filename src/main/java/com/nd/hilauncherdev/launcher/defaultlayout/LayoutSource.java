/*
 * Contract for writing a default layout into the launcher database and returning a list of what
 * was placed.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface LayoutSource {

    List buildItems(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost);

}
