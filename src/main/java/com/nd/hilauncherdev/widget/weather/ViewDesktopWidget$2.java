package com.nd.hilauncherdev.widget.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

class ViewDesktopWidget$2 extends BroadcastReceiver {
    final ViewDesktopWidget widget;

    ViewDesktopWidget$2(ViewDesktopWidget viewdesktopwidget) {

        widget = viewdesktopwidget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        WeatherManager weatherTool = null;
        // A null intent is ignored.
        if (intent == null)
            return;
        action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action))
            widget.refreshAll();
        else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            // Only TIME_CHANGED reloads the weather store before redrawing. The other actions only
            // redraw.
            weatherTool = WeatherManager.getInstance(widget.getContext());
            weatherTool.reload();
            widget.refreshAll();
        } else if ("com.nd.hilauncherdev.weather.provider.weather.updateui".equals(action))
            widget.refreshAll();
        else if ("wallpaper_gray_changed".equals(action))
            widget.refreshAll();
    }
}
