package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nd.hilauncherdev.kitset.util.ThreadPools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个下载任务的信息：从 downloadUrl 下载到 savePathFolder/fileName。
 * The identification is the task's key (getId and getTaskKey give it too); two infos with the same
 * key are equal. DownloadInfoDao keeps it as a record, DownloadQueueManager while it is queued.
 */
public class BaseDownloadInfo {

    /** 状态：排队等待 */
    static final int STATE_WAITING = 0;
    /** 状态：下载中 */
    static final int STATE_DOWNLOADING = 1;
    /** 状态：已下载 */
    static final int STATE_DOWNLOADED = 3;
    /** 状态：已暂停（也是中断、失败后的状态，可继续） */
    static final int STATE_PAUSED = 4;
    /** 状态：已下载的安装包未安装 */
    static final int STATE_UNINSTALLED = 5;
    /** 状态：下载的文件已被删除 */
    static final int STATE_FILE_DELETED = 6;

    /** 下载管理中的勾选（编辑模式） */
    public boolean selected;

    /** 进度百分比 */
    public int progress;

    /** 已下载的字节数 */
    public long currentSize;

    /** 文件总字节数，未知时为 -1 */
    public long totalSize;

    /** 正在执行的下载，未开始或已停止时为 null */
    public DownloadTask task;

    String identification;
    int fileType;
    String downloadUrl;
    String title;
    String savePathFolder;
    String fileName;
    String iconPath;
    int state = STATE_WAITING;
    /** 加入的时间，完成后为完成的时间 */
    long downloadTime;
    String extraInfo;
    int extraFlag;
    HashMap<String, String> extras = new HashMap<String, String>();

    private Context context;

    public BaseDownloadInfo(String identification) {
        this.identification = identification;
    }

    public BaseDownloadInfo(String identification, int fileType, String downloadUrl, String title,
                            String savePathFolder, String fileName, String iconPath) {
        this.identification = identification;
        this.fileType = fileType;
        this.downloadUrl = downloadUrl;
        this.title = title;
        this.savePathFolder = savePathFolder;
        this.fileName = fileName;
        this.iconPath = iconPath;
        this.downloadTime = System.currentTimeMillis();
    }

    /**
     * A copy of info that starts and resumes with context; it starts unselected and with no
     * running task attached.
     */
    public BaseDownloadInfo(BaseDownloadInfo info, Context context) {
        this(info.identification, info.fileType, info.downloadUrl, info.title, info.savePathFolder,
                info.fileName, info.iconPath);
        this.progress = info.progress;
        this.currentSize = info.currentSize;
        this.totalSize = info.totalSize;
        this.state = info.state;
        this.downloadTime = info.downloadTime;
        this.extraInfo = info.extraInfo;
        this.extraFlag = info.extraFlag;
        this.extras.putAll(info.extras);
        this.context = context;
    }

    public String getIdentification() {
        return identification;
    }

    /** Same as getIdentification. */
    public String getId() {
        return identification;
    }

    /** Same as getIdentification. */
    public String getTaskKey() {
        return identification;
    }

    /** DownloadFileType 的 id */
    public int getFileType() {
        return fileType;
    }

    /** Same as getFileType. */
    public int getType() {
        return fileType;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSavePathFolder() {
        return savePathFolder;
    }

    public String getFileName() {
        return fileName;
    }

    /** The downloaded file, e.g. folder "/sdcard/x/" and name "a.apk" give "/sdcard/x/a.apk". */
    public String getSavePath() {
        return new File(savePathFolder, fileName).getPath();
    }

    /** Same as getSavePath. */
    public String getFilePath(Context context) {
        return getSavePath();
    }

    /**
     * The version code of the downloaded package; 0 when the file is no readable package.
     */
    public int getVersionCode(Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(getSavePath(), 0);
        return info == null ? 0 : info.versionCode;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public int getState() {
        return state;
    }

    /** Same as getState. */
    public int getStatus() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWaitingState() {
        return STATE_WAITING;
    }

    public int getDownloadingState() {
        return STATE_DOWNLOADING;
    }

    public int getDownloadedState() {
        return STATE_DOWNLOADED;
    }

    public int getPausedState() {
        return STATE_PAUSED;
    }

    public int getUninstalledState() {
        return STATE_UNINSTALLED;
    }

    public int getFileDeletedState() {
        return STATE_FILE_DELETED;
    }

    /** Whether this task is queued, running or waiting its turn. */
    public boolean isRunning() {
        return DownloadQueueManager.isTaskPresent(identification);
    }

    /**
     * Stops the queued task of this key and forgets its progress, so that it can be added afresh.
     */
    public void reset() {
        BaseDownloadInfo queued = DownloadQueueManager.findTask(identification);
        if (queued != null && queued.task != null) {
            queued.task.stop();
        }
        DownloadQueueManager.removeTask(identification);
        progress = 0;
        currentSize = 0;
        state = STATE_PAUSED;
    }

    /**
     * Runs the download now when no other task of its queue runs, else lines it up; the next one
     * starts when a task ends (DownloadTask).
     */
    public void start(Context context) {
        this.context = context;
        if (DownloadQueueManager.isQueueEmpty(this)) {
            DownloadQueueManager.enqueueTask(this);
            state = STATE_DOWNLOADING;
            ThreadPools.executeCached(new DownloadTask(context, this, null));
        } else {
            DownloadQueueManager.markActive(this);
            state = STATE_WAITING;
        }
    }

    /**
     * Stops the download at its next read and keeps the part already written, so resume goes on
     * from there.
     */
    public void pause() {
        state = STATE_PAUSED;
        if (task != null) {
            task.stop();
            task = null;
        } else {
            DownloadQueueManager.removeTask(identification);
        }
        if (context != null) {
            DownloadRecordHelper.update(context, this);
        }
    }

    /** Starts a paused download again; a queued or running one goes on as it is. */
    public void resume() {
        if (state == STATE_PAUSED && context != null) {
            start(context);
        }
    }

    /** Marks the download finished at time and saves the record. */
    public void setFinishTime(Context context, long time) {
        downloadTime = time;
        state = STATE_DOWNLOADED;
        task = null;
        DownloadRecordHelper.update(context, this);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /** Same as putExtra. */
    public void addExtra(String key, String value) {
        putExtra(key, value);
    }

    public void setExtras(Map<String, String> extras) {
        this.extras.clear();
        this.extras.putAll(extras);
    }

    /** Same as setExtras. */
    public void setExtraInfo(Map<String, String> extras) {
        setExtras(extras);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseDownloadInfo && identification != null
                && identification.equals(((BaseDownloadInfo) o).identification);
    }

    @Override
    public int hashCode() {
        return identification == null ? 0 : identification.hashCode();
    }
}
