package com.nd.hilauncherdev.webconnect.downloadmanage.model;

/**
 * Told how a download task is getting on; AbstractDownloadTask calls it after its own hook of the
 * same name.
 */
public interface DownloadStateListener {

    void onDownloadStarted(String fileKey, String fileUrl, long fileSize, int percent);

    void onDownloadProgress(String fileKey, String fileUrl, long fileSize, long downloadSize, int downloadPercent);

    void onDownloadCompleted(String fileKey, String fileUrl, String fileSavePath, long downloadSize);

    /**
     * @param failType 1 when the transfer broke off part way, 2 when it could not start
     */
    void onDownloadFailed(String fileKey, String fileUrl, int failType, long totalSize, long downloadSize);

    void onDownloadCanceled(String fileKey, String fileUrl);
}
