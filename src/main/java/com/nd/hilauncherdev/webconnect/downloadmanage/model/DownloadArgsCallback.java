/*
 * Interface through which a caller receives any number of result values in one call.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

public interface DownloadArgsCallback {

    void onResults(Object... result);
}
