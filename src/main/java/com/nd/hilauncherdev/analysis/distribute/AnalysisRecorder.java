package com.nd.hilauncherdev.analysis.distribute;

import android.content.Context;

/**
 * 应用从桌面打开时的分发统计。
 */
public class AnalysisRecorder {

    /** The first launch of an installed distributed package is counted. */
    public static void reportPackage(Context context, String packageName) {
        DistributeInfo info = DistributeDb.getInstance().queryDistribute(packageName);
        if (info != null && info.state == DistributeStats.STATE_INSTALLED) {
            DistributeStats.advance(context, info, DistributeStats.STATE_OPENED, DistributeStats.EVENT_OPEN);
        }
    }
}
