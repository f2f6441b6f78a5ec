/*
 * A bound service whose binder methods act on two stores: DownloadQueueManager for tasks queued or
 * running now and DownloadInfoDao for the saved records. Adding writes the record before queuing
 * the task, and queries prefer the queued task's live object over the saved row through current.
 * broadcastAction is static, set in onCreate from the package name and overwritten whenever a
 * client calls setPackageKey.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载服务：记录任务（DownloadInfoDao），交给 DownloadQueueManager 排队下载。
 * Each task broadcasts its state on broadcastAction (DownloadTask); adding one also sends
 * "com.nd.android.pandahome2.downloadmanager.ADD_NEW" for the download manager.
 */
public class DownloadServerService extends Service {

    /** Action of the state broadcasts; null until the service is created. */
    public static String broadcastAction;

    private final DownloadServiceStub binder = new DownloadServiceStub() {

        @Override
        public void addTask(BaseDownloadInfo info) {
            addTaskWithResult(info);
        }

        @Override
        public boolean addTaskWithResult(BaseDownloadInfo info) {
            return add(info);
        }

        @Override
        public void startDownload(BaseDownloadInfo info, boolean restart) {
            // The ".temp" part is dropped only when a restart is asked and the task is not queued,
            // so a running download's partial file is never deleted under it.
            if (restart && !DownloadQueueManager.isTaskPresent(info.getIdentification())) {
                new File(info.getSavePath() + ".temp").delete();
            }
            add(info);
        }

        @Override
        public void pauseTask(String identification, boolean restart) {
            DownloadQueueManager.pauseTaskById(identification);
        }

        @Override
        public void resumeTask(String identification, boolean restart) {
            BaseDownloadInfo record = new DownloadInfoDao(context()).queryByIdentification(identification);
            // The path comes from the record; with no record nothing is deleted but resumeTaskById
            // is still called.
            if (restart && record != null && !DownloadQueueManager.isTaskPresent(identification)) {
                new File(record.getSavePath() + ".temp").delete();
            }
            DownloadQueueManager.resumeTaskById(context(), identification);
        }

        @Override
        public void cancelTask(String identification, boolean cancelDownload) {
            // A queued task is paused in either case; only with cancelDownload are the record, the
            // finished file and its ".temp" part removed, otherwise the record stays and will read
            // as paused.
            BaseDownloadInfo queued = DownloadQueueManager.findTask(identification);
            if (queued != null) {
                queued.pause();
            }
            if (cancelDownload) {
                DownloadInfoDao dao = new DownloadInfoDao(context());
                BaseDownloadInfo record = dao.queryByIdentification(identification);
                if (record != null) {
                    new File(record.getSavePath()).delete();
                    new File(record.getSavePath() + ".temp").delete();
                    dao.delete(identification);
                }
            }
        }

        @Override
        public boolean isDownloading(String identification) {
            return stateOf(identification) == BaseDownloadInfo.STATE_DOWNLOADING;
        }

        @Override
        public boolean isPaused(String identification) {
            return stateOf(identification) == BaseDownloadInfo.STATE_PAUSED;
        }

        @Override
        public boolean isCompleted(String identification) {
            return stateOf(identification) == BaseDownloadInfo.STATE_DOWNLOADED;
        }

        @Override
        public boolean isInQueue(String identification) {
            return DownloadQueueManager.isTaskPresent(identification);
        }

        @Override
        public Map getAllTasks() {
            // Keyed by identification; tasks still queued appear as their live objects, the rest
            // as their records with stale running states read as paused.
            Map<String, BaseDownloadInfo> tasks = new HashMap<String, BaseDownloadInfo>();
            for (BaseDownloadInfo record : new DownloadInfoDao(context()).queryAll()) {
                tasks.put(record.getIdentification(), current(record));
            }
            return tasks;
        }

        @Override
        public void setNotifyClassName(String className) {
            // No notification is posted: the state goes out by broadcast only.
        }

        @Override
        public void setReceiverClassName(String className) {
            // The state broadcasts carry their action, so no receiver class is needed.
        }

        @Override
        public void setPackageKey(String packageKey) {
            // Replaces the action set in onCreate; for example packageKey "a.b" gives
            // "a.b_APK_DOWNLOAD_STATE".
            broadcastAction = packageKey + "_APK_DOWNLOAD_STATE";
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastAction = getPackageName() + "_APK_DOWNLOAD_STATE";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private Context context() {
        return getApplicationContext();
    }

    /**
     * Records info and starts or queues it; false when a task of its key is queued already.
     */
    boolean add(BaseDownloadInfo info) {
        // A key already queued is refused before its record is touched, so a second add cannot
        // overwrite the record of a running task.
        if (DownloadQueueManager.isTaskPresent(info.getIdentification())) {
            return false;
        }
        // Update or insert, because an insert of an existing identification is refused by the
        // primary key.
        if (DownloadRecordHelper.exists(context(), info)) {
            DownloadRecordHelper.update(context(), info);
        } else {
            DownloadRecordHelper.add(context(), info);
        }
        boolean started = DownloadQueueManager.startTaskInfo(context(), info);
        // ADD_NEW goes out only when the queue accepted the task.
        if (started) {
            sendBroadcast(new Intent("com.nd.android.pandahome2.downloadmanager.ADD_NEW"));
        }
        return started;
    }

    /**
     * The queued task of record's key, else record itself; a record left downloading or waiting
     * by a task that no longer runs counts as paused.
     */
    static BaseDownloadInfo current(BaseDownloadInfo record) {
        BaseDownloadInfo queued = DownloadQueueManager.findTask(record.getIdentification());
        if (queued != null) {
            return queued;
        }
        // A saved downloading or waiting state with no queued task is reported as paused; the
        // change is made on the returned object and not written back to the table.
        if (record.state == BaseDownloadInfo.STATE_DOWNLOADING || record.state == BaseDownloadInfo.STATE_WAITING) {
            record.state = BaseDownloadInfo.STATE_PAUSED;
        }
        return record;
    }

    private int stateOf(String identification) {
        BaseDownloadInfo record = new DownloadInfoDao(context()).queryByIdentification(identification);
        if (record == null) {
            BaseDownloadInfo queued = DownloadQueueManager.findTask(identification);
            // With no record the queued task's state is used, and -1 when there is neither.
            return queued == null ? -1 : queued.state;
        }
        return current(record).state;
    }
}
