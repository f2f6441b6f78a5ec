/*
 * End listener for the Download button, set when no cached file exists. It records an analytics
 * event, hides the button, shows the progress row reset to 0% and starts the download;
 * onDownloadProgress then applies that download's broadcasts to the row.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.view.View;

import com.nd.hilauncherdev.framework.view.OnActionListener;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

class RetryDownloadCallback implements OnActionListener {
    final WallPaperDetailActivity activity;

    RetryDownloadCallback(WallPaperDetailActivity activity) {
        this.activity = activity;
    }

    public void onAction() {
        HiAnalytics.submitEvent(activity.context, AnalyticsConstant.PERSONALIZE_WALLPAPER_DETAIL_ACTION, "1");
        activity.actionText.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(0);
        activity.progressText.setText("0%");
        activity.startDownload();
    }
}
