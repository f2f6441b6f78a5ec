package com.nd.hilauncherdev.webconnect.downloadmanage.model;

/**
 * @description 下载任务操作过程中执行的回调接口
 */
public interface DownloadResultCallback {

    /**
     * @param result  执行的结果。
     */
    void onResult(Object result);

}
