/*
 * End listener for the Apply button, set by updateDownloadState when the cached file exists: it
 * records an analytics event and applies the preview-directory file that getLocalPath returns for
 * the current item.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

class DownloadStartCallback implements OnActionListener {
    final WallPaperDetailActivity activity;

    DownloadStartCallback(WallPaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onAction() {
        HiAnalytics.submitEvent(activity.context, AnalyticsConstant.PERSONALIZE_WALLPAPER_DETAIL_ACTION, "2");
        activity.applyWallpaper(activity.getLocalPath());
    }
}
