/*
 * Download task that ties the generic downloader's lifecycle callbacks to DownloadQueueManager and
 * to state broadcasts. Progress and start events are broadcast only while the task's key is still
 * in a queue. Completion, failure and cancellation remove the task, then start the next entry from
 * the active queue of the same file type. Completion also stores the download record and, for
 * theme and icon packages, sends install broadcasts. Each broadcast goes to the action
 * DownloadServerService provides and is skipped while that action is null.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.framework.download.AbstractDownloadTask;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * 下载任务处理类
 *
 * 定义相关的下载接口，管理下载信息
 *
 */
public class DownloadTask extends AbstractDownloadTask {

    /**
     * Math.abs of the identification's hash; for a hash of Integer.MIN_VALUE the result stays
     * negative.
     */
    private int taskHash;

    public DownloadTask(Context context, String identification, String downloadUrl,
                        String savePathFolder, String fileName, DownloadStateListener listener) {
        // The identification must be non-null, because its hashCode is taken right after the super
        // call.
        super(context, identification, downloadUrl, savePathFolder, fileName, listener);
        // 取任务的唯一标识
        taskHash = Math.abs(identification.hashCode());
    }

    public DownloadTask(Context context, BaseDownloadInfo taskInfo, DownloadStateListener listener) {
        this(context, taskInfo.getIdentification(), taskInfo.getDownloadUrl(), taskInfo.getSavePathFolder(), taskInfo.getFileName(),
                listener);
        // Links the info and the task both ways, so queue entries can reach this task and stop can
        // read the task key.
        taskInfo.task = this;
        this.downloadInfo = taskInfo;
    }

    /**
     * 下载失败
     */
    @Override
    protected void onDownloadFailed(String fileKey, String fileUrl, int failType, long totalSize, long downloadSize) {
        // The queue lookup decides the path: a task that is no longer queued with fail type 2 only
        // broadcasts and advances the queue, because there is no record to update and nothing to
        // remove.
        BaseDownloadInfo taskInfo = DownloadQueueManager.findTask(fileKey);
        if (taskInfo == null && failType == 2) {
            sendStateBroadcast(fileKey, -1, -1, 0, 2);
            notifyTaskState(downloadInfo);
        } else {
            if (failType == 1) {
                if (taskInfo != null) {
                    DownloadRecordHelper.update(context, taskInfo);
                }
                // Example: for fail type 1 with 400 of 1000 bytes, the broadcast carries both
                // formatted sizes, the stored progress (0 if the task is no longer queued) and
                // state 1.
                sendStateBroadcast(fileKey, downloadSize, totalSize, taskInfo != null ? taskInfo.progress : 0, 1);
            } else if (failType == 2) {
                sendStateBroadcast(fileKey, -1, -1, 0, 2);
            }
            // Removal comes before advancing, so the failed task cannot be picked up again; fail
            // types other than 1 and 2 get no broadcast but are still removed.
            DownloadQueueManager.removeTask(fileKey);
            notifyTaskState(downloadInfo);

        }
    }

    @Override
    protected void onDownloadProgress(String fileKey, String fileUrl, long fileSize, long downloadSize, int downloadPercent) {
        // A task removed by stop or cancel produces no further progress broadcasts, even if the
        // downloader still reports progress.
        if (DownloadQueueManager.findTask(fileKey) != null) {
            sendProgressState(fileKey, downloadSize, fileSize, downloadPercent, 0);
        }
    }

    @Override
    protected void onDownloadCompleted(String fileKey, String fileUrl, String fileSavePath, long downloadSize) {
        // 下载完成后，初始化为状态为完成

        if (downloadInfo != null) {
            // Marks the task complete before saving, so the stored record shows 100% and the full
            // size.
            downloadInfo.progress = 100;
            downloadInfo.currentSize = downloadInfo.totalSize;

            // Updates an existing record or inserts a new one, so completion is saved exactly once
            // per record.
            if (DownloadRecordHelper.exists(context, downloadInfo)) {
                DownloadRecordHelper.update(context, downloadInfo);
            } else {
                DownloadRecordHelper.add(context, downloadInfo);
            }

            // 发出通知，处理下一个任务
            DownloadQueueManager.removeTask(fileKey);
            notifyTaskState(downloadInfo);

            // Sent with a file size of 0, so the completion broadcast carries no total_size.
            sendCompleteState(fileKey, downloadSize, fileSavePath);
            // 主题包下载完成后交给主题安装（OnlineThemeOperateAssit），装好后回 response.theme.apt.install
            if (downloadInfo.getFileType() == DownloadFileType.FILE_THEME.getId()) {
                // The downloaded file's path and the key go to the theme installer.
                context.sendBroadcast(new Intent("com.baidu.mobolauncher.request.theme.apt.install")
                        .putExtra("aptPath", fileSavePath).putExtra("serverThemeID", fileKey));
            } else if (downloadInfo.getFileType() == DownloadFileType.FILE_ICON.getId()) {
                // 图标包装成独立模块，像主题安装一样回 response.theme.apt.install（失败时 .fail），再刷新本地模块列表
                String moduleId = ThemeManager.getInstance().installModule(context, "icons", fileSavePath);
                // A null module id adds a ".fail" suffix to the action; in both cases the module
                // list refresh is broadcast afterwards.
                context.sendBroadcast(new Intent("com.baidu.mobolauncher.response.theme.apt.install" + (moduleId == null ? ".fail" : ""))
                        .putExtra("serverThemeID", fileKey).putExtra("themeid", moduleId));
                context.sendBroadcast(new Intent("nd.panda.module.list.refresh"));
            }

            // 设置任务完成的tag
            downloadInfo.setFinishTime(context, System.currentTimeMillis());
        }

    }

    @Override
    protected void onDownloadStarted(String fileKey, String fileUrl, long fileSize, int percent) {
        if (DownloadQueueManager.findTask(fileKey) != null) {
            // Two broadcasts, state 8 and then state 0; the file size is passed as the
            // downloadSize argument, so it is sent as download_size and no total_size is sent.
            sendFinishState(fileKey, fileSize, 0, percent, 8);
            sendFinishState(fileKey, fileSize, 0, percent, 0);
        }
    }

    @Override
    protected void onDownloadCanceled(String fileKey, String fileUrl) {
        // Removes the task from the queues before broadcasting, so later progress or start
        // callbacks for this key are dropped.
        DownloadQueueManager.removeTask(fileKey);
        sendCancelState();
        notifyTaskState(downloadInfo);

    }

    /**
     * 发出通知，处理下一个任务
     */
    private void notifyTaskState(BaseDownloadInfo taskInfo) {
        Integer type = taskInfo != null ? taskInfo.getFileType() : null;
        // Takes the first entry of this file type's active queue and starts it; nothing happens
        // when that queue is empty.
        BaseDownloadInfo info = DownloadQueueManager.pollActive(type);
        if (info != null) {
            info.start(context);
        }
    }

    /**
     * 发出下载中的状态通知
     */
    private void sendProgressState(String fileKey, long downloadSize, long fileSize, int downloadPercent, int state) {
        sendStateBroadcast(fileKey, downloadSize, fileSize, downloadPercent, state);
    }

    /**
     * 发出状态通知
     */
    private void sendFinishState(String fileKey, long downloadSize, long fileSize, int downloadPercent, int state) {
        sendStateBroadcast(fileKey, downloadSize, fileSize, downloadPercent, state);
    }

    /**
     * 发出完成的状态通知
     */
    private void sendCompleteState(String fileKey, long downloadSize, String fileSavePath) {
        sendStateBroadcast(fileKey, downloadSize, 0, 100, 3);
    }

    /**
     * 发出取消的状态通知
     */
    private void sendCancelState() {
        if (downloadInfo != null) {
            sendStateBroadcast(downloadInfo.getTaskKey(), 0, 0, 0, 7);
        }
    }

    /**
     * 发出状态广播
     */
    private void sendStateBroadcast(String fileKey, long downloadSize, long fileSize, int downloadPercent, int state) {
        // Every state broadcast is skipped until DownloadServerService has set its action.
        if (DownloadServerService.broadcastAction != null) {
            Intent intent = new Intent(DownloadServerService.broadcastAction);
            intent.putExtra("identification", fileKey);
            intent.putExtra("download_url", downloadUrl);
            intent.putExtra("progress", downloadPercent);
            intent.putExtra("state", state);
            // Example: the failure path passes -1 for both sizes, so neither download_size nor
            // total_size is added, since -1 is not greater than 0.
            if (downloadSize != -1) {
                intent.putExtra("download_size", com.nd.hilauncherdev.webconnect.downloadmanage.util.DownloadSizeUtil.formatSize(context, downloadSize));
            }
            if (fileSize > 0) {
                intent.putExtra("total_size", FileUtils.formatFileSize(fileSize));
            }
            if (downloadInfo != null) {
                intent.putExtra("file_type", downloadInfo.getFileType());
            }
            context.sendBroadcast(intent);
        }
    }

    @Override
    public final void stop() {
        // Removing the task first means any callbacks fired while stopping find no queue entry;
        // downloadInfo must have been set, as the second constructor does.
        DownloadQueueManager.removeTask(downloadInfo.getTaskKey());
        super.stop();
    }

    public static void sendUrlBroadcast(Context context, String identification, String url) {
        // Static, so it works without a task; it sends state 2 with the URL but no progress or
        // size extras.
        if (DownloadServerService.broadcastAction != null) {
            Intent intent = new Intent(DownloadServerService.broadcastAction);
            intent.putExtra("identification", identification);
            intent.putExtra("download_url", url);
            intent.putExtra("state", 2);
            context.sendBroadcast(intent);
        }
    }

}
