/*
 * Starts a DynamicResourceManager update with the activity's context; startDownload runs it on the
 * serial pool beside each download.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;

class ThemeRefreshTask implements Runnable {

    final WallPaperDetailActivity activity;

    ThemeRefreshTask(WallPaperDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        DynamicResourceManager.getInstance().startUpdate(activity.context);
    }
}
