/*
 * Keeps the distribution record in step with package changes. Installing a package whose record is
 * in the downloaded state moves the record to installed and counts the install. Removing a package
 * deletes its record. A "modified" action changes nothing.
 */
package com.nd.hilauncherdev.analysis.distribute;

import android.content.Context;
import android.content.Intent;

/**
 * 应用安装、卸载时的分发统计（ApplicationChangeReceiver 转来的广播，extra actionType 为
 * "added"/"removed"/"modified"）。
 */
public class AnalysisReporter {

    /**
     * A downloaded distributed package that got installed is counted; an uninstalled one is
     * forgotten.
     */
    public static void report(Context context, Intent intent) {
        // The package name is the scheme-specific part of the package: data URI, for example
        // "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart();
        String actionType = intent.getStringExtra("actionType");
        if ("added".equals(actionType)) {
            DistributeInfo info = DistributeDb.getInstance().queryDistribute(packageName);
            if (info != null && info.state == DistributeStats.STATE_DOWNLOADED) {
                DistributeStats.advance(context, info, DistributeStats.STATE_INSTALLED, DistributeStats.EVENT_INSTALL);
            }
        } else if ("removed".equals(actionType)) {
            DistributeDb.getInstance().deleteDistribute(packageName);
        }
    }
}
