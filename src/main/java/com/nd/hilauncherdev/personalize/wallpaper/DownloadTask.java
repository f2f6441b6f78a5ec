/*
 * Queues a wallpaper download with the shared download manager. The constructor snapshots the
 * current item's id, URLs and name from the activity. run, on the cached pool thread started by
 * startDownload, builds a BaseDownloadInfo from that snapshot plus thumbnail extras and adds it as
 * a task.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.net.RedirectResolver;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.HashMap;

class DownloadTask implements Runnable {
    final WallPaperDetailActivity activity;

    private final String filePath;

    private final String itemId;
    private final String itemDownloadUrl;
    private final String itemName;
    private final String itemThumbUrl;

    DownloadTask(WallPaperDetailActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
        this.itemId = "" + activity.currentItem.id;
        this.itemDownloadUrl = activity.currentItem.downloadUrl.toString();
        this.itemName = activity.currentItem.name;
        this.itemThumbUrl = activity.currentItem.thumbUrl.toString();
    }

    public void run() {
        // The receiver builds this same identification to match broadcasts, so both must change
        // together. currentItem is read when the task is created, not when it runs.
        String identification = "MYPHONE_MYWALLPAPER_DETIAL_ID_" + itemId;
        DownloadFileType fileType = DownloadFileType.FILE_WALLPAPER;
        // The target directory is the preview directory that getLocalPath also uses, and filePath
        // is the file name startDownload derived from that local path, so the finished file sits
        // where getLocalPath looks.
        String downloadFilePath = activity.getPreviewDir() + "/";

        // The download URL goes through RedirectResolver here, on the pool thread, and not in the
        // constructor.
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(identification, fileType.getId(),
                RedirectResolver.resolveRedirect(itemDownloadUrl), itemName,
                downloadFilePath, this.filePath, "");
        HashMap<String, String> ext = new HashMap<String, String>();
        ext.put("thumbUrl", itemThumbUrl);
        downloadInfo.setExtras(ext);

        DownloadTaskManager.getInstance().addTask(downloadInfo, true);
    }
}
