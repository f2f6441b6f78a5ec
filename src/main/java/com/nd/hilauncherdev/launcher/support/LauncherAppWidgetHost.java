/*
 * An AppWidgetHost that has the framework build each hosted widget in a LauncherAppWidgetHostView
 * rather than the default AppWidgetHostView.
 */
package com.nd.hilauncherdev.launcher.support;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.nd.hilauncherdev.launcher.view.LauncherAppWidgetHostView;

public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    /**
     * Called by AppWidgetHost whenever it needs a view for a widget.
     */
    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }
}
