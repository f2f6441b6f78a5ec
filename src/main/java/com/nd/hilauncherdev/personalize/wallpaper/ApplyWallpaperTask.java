/*
 * Sets an existing image file as the wallpaper on the cached pool thread that applyWallpaper
 * submits it to, and records an analytics event. The follow-up UI work is posted to the activity's
 * handler instead of running on this thread.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.PathUtils;

class ApplyWallpaperTask implements Runnable {
    final WallPaperDetailActivity activity;

    private final String filePath;

    ApplyWallpaperTask(WallPaperDetailActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    public void run() {
        PathUtils.setWallpaper(activity.context, filePath);
        HiAnalytics.submitEvent(activity.context, AnalyticsConstant.PERSONALIZE_WALLPAPER_ACTION, "2");
        activity.handler.post(new ApplyWallpaperDoneTask(this));
    }
}
