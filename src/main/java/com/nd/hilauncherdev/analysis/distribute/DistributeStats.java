package com.nd.hilauncherdev.analysis.distribute;

import android.content.Context;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

/**
 * 应用分发统计：桌面推荐的应用被下载、安装、打开。A download records the package in DistributeDb;
 * its install (AnalysisReporter) and first launch (AnalysisRecorder) follow it from there. Each
 * step is counted with HiAnalytics, labelled "package_source".
 */
public class DistributeStats {

    /** 状态：已下载 */
    static final int STATE_DOWNLOADED = 1;
    /** 状态：已安装 */
    static final int STATE_INSTALLED = 2;
    /** 状态：已打开 */
    static final int STATE_OPENED = 3;

    static final int EVENT_DOWNLOAD = 16030201;
    static final int EVENT_INSTALL = 16030202;
    static final int EVENT_OPEN = 16030203;

    /**
     * @param sp where the download was offered
     */
    public static void reportDownload(Context context, String packageName, int sp) {
        if (!DistributeConfig.getInstance().isDistributeEnabled()) {
            return;
        }
        DistributeDb.getInstance().replaceDistribute(packageName, sp);
        HiAnalytics.submitEvent(context, EVENT_DOWNLOAD, packageName + "_" + sp);
    }

    /**
     * A download of an ad resource: flag is where it was offered.
     */
    public static void reportDownload(Context context, int resId, String packageName, int flag) {
        reportDownload(context, packageName, flag);
        HiAnalytics.submitEvent(context, EVENT_DOWNLOAD, "res_" + resId);
    }

    /** Counts the step and moves the package's record to state. */
    static void advance(Context context, DistributeInfo info, int state, int eventId) {
        DistributeDb.getInstance().updateState(info.distributeId, state);
        HiAnalytics.submitEvent(context, eventId, info.distributeId + "_" + info.distributeSp);
    }
}
