package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.menu.personal.download.DownloadManagerActivity;

import java.io.File;

/**
 * 下载任务管理：DownloadServerService 的客户端，供桌面各处加入、暂停、继续、取消下载。
 */
public class DownloadTaskManager extends DownloadServiceClient {

    private static DownloadTaskManager instance;

    private final String packageName;

    public DownloadTaskManager(Context context) {
        super(context);
        packageName = context.getPackageName();
    }

    /** The manager of the application context. */
    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager(AppContextProvider.getContext());
        }
        return instance;
    }

    /**
     * The names of these two classes go to the service, which posts no notification and needs no
     * receiver: both name the download manager screen.
     */
    @Override
    protected Class getNotifyClass() {
        return DownloadManagerActivity.class;
    }

    @Override
    protected Class getReceiverClass() {
        return DownloadManagerActivity.class;
    }

    /** The package name, so the state broadcasts go out on "<package>_APK_DOWNLOAD_STATE". */
    @Override
    protected String getPackageKey() {
        return packageName;
    }

    /**
     * Adds the download; a partly downloaded file is continued when restart is null, and dropped
     * first when it is true.
     */
    public void addTask(BaseDownloadInfo info, Boolean restart) {
        if (restart == null) {
            addTask(info);
        } else {
            startDownload(info, restart);
        }
    }

    /** Same as addTask(info). */
    public void addDownload(BaseDownloadInfo info) {
        addTask(info);
    }

    public void continueTask(String identification, boolean restart) {
        resumeTask(identification, restart);
    }

    /** Same as getAllTasks: the callback gets the Map of the downloads by identification. */
    public void getDownloadTasks(DownloadResultCallback callback) {
        getAllTasks(callback);
    }

    /**
     * Stops the download and deletes it and its file; the callback, if any, then gets true.
     */
    public void removeTask(String identification, DownloadResultCallback callback) {
        cancelTask(identification, true);
        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
    }

    /** Same as removeTask. */
    public void cancelDownload(String identification, DownloadResultCallback callback) {
        removeTask(identification, callback);
    }

    /** The callback gets whether the file at path is gone. */
    public void checkFileDeleted(String path, DownloadResultCallback callback) {
        callback.onResult(!new File(path).exists());
    }

    /**
     * Stops the task of this key and deletes its record; the caller handles the file.
     */
    public static void deleteTask(Context context, String identification) {
        BaseDownloadInfo queued = DownloadQueueManager.findTask(identification);
        if (queued != null) {
            queued.pause();
        }
        new DownloadInfoDao(context).delete(identification);
    }

    /**
     * The downloaded theme is installed (its package file is removed then), so its download
     * leaves the list.
     */
    public static void onThemeInstalled(Context context, String serverThemeId, String themeId) {
        new DownloadInfoDao(context).delete(serverThemeId);
    }
}
