/*
 * Lists the download manager tabs, each with a sort order, the file types it shows, a title string
 * resource and a text tag.
 */
package com.nd.hilauncherdev.menu.personal.download;

import com.bd.android.mobolauncher.R;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

public enum DownloadTab {
    /**
     * The APK tab groups both plain and dynamic APK files.
     */
    TAB_APK(0, new DownloadFileType[]{DownloadFileType.FILE_APK, DownloadFileType.FILE_DYNAMIC_APK}, R.string.download_manager_tab_apk, "apk"),
    TAB_THEME(3, new DownloadFileType[]{DownloadFileType.FILE_THEME}, R.string.download_manager_tab_theme, "theme");


    DownloadFileType[] fileTypes = null;
    int order;
    int titleRes;
    String tag;

    DownloadTab(int order, DownloadFileType[] fileTypes, int titleRes, String tag) {
        this.order = order;
        this.fileTypes = fileTypes;
        this.titleRes = titleRes;
        this.tag = tag;
    }

}
