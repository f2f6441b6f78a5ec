package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;

/**
 * 下载记录的读写（DownloadInfoDao），以及按记录恢复下载。
 */
public class DownloadRecordHelper {

    public static void add(Context context, BaseDownloadInfo info) {
        new DownloadInfoDao(context).insert(info);
    }

    public static void update(Context context, BaseDownloadInfo info) {
        new DownloadInfoDao(context).update(info);
    }

    public static boolean exists(Context context, BaseDownloadInfo info) {
        return new DownloadInfoDao(context).queryByIdentification(info.getIdentification()) != null;
    }

    /**
     * Starts the recorded task of info's key again; the part already downloaded is kept. False
     * when there is no record or the task is already queued.
     */
    public static boolean resumeTask(Context context, BaseDownloadInfo info) {
        BaseDownloadInfo record = new DownloadInfoDao(context).queryByIdentification(info.getIdentification());
        if (record == null) {
            return false;
        }
        boolean started = DownloadQueueManager.startTaskInfo(context, record);
        if (started) {
            update(context, record);
        }
        return started;
    }
}
