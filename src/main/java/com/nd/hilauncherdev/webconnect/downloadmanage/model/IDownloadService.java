package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * DownloadServerService 对客户端的接口；任务以 identification 为键。
 */
public interface IDownloadService extends IInterface {

    /** Records the task and starts or queues it; a partly downloaded file is continued. */
    void addTask(BaseDownloadInfo info) throws RemoteException;

    /** As addTask; false when a task of this key is already queued. */
    boolean addTaskWithResult(BaseDownloadInfo info) throws RemoteException;

    /** As addTask; with restart the part downloaded before is dropped first. */
    void startDownload(BaseDownloadInfo info, boolean restart) throws RemoteException;

    void pauseTask(String identification, boolean restart) throws RemoteException;

    /** Goes on with a paused task; with restart it starts over from the first byte. */
    void resumeTask(String identification, boolean restart) throws RemoteException;

    /** Stops the task; with cancelDownload its record and file are deleted too. */
    void cancelTask(String identification, boolean cancelDownload) throws RemoteException;

    boolean isDownloading(String identification) throws RemoteException;

    boolean isPaused(String identification) throws RemoteException;

    boolean isCompleted(String identification) throws RemoteException;

    boolean isInQueue(String identification) throws RemoteException;

    /** Every recorded task by its identification, with the progress of the running ones. */
    Map getAllTasks() throws RemoteException;

    void setNotifyClassName(String className) throws RemoteException;

    void setReceiverClassName(String className) throws RemoteException;

    /** The state broadcasts go out on packageKey + "_APK_DOWNLOAD_STATE". */
    void setPackageKey(String packageKey) throws RemoteException;
}
