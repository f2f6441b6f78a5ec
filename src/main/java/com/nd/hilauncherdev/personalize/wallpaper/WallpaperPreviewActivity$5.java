package com.nd.hilauncherdev.personalize.wallpaper;

import com.nd.hilauncherdev.net.RedirectResolver;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.HashMap;

class WallpaperPreviewActivity$5 implements Runnable {
    final WallpaperPreviewActivity activity;
    private final String fileName;

    WallpaperPreviewActivity$5(WallpaperPreviewActivity wallpaperpreviewactivity, String str) {
        this.activity = wallpaperpreviewactivity;
        this.fileName = str;
    }

    public void run() {
        // This identity must match the string DownloadProgressReceiver builds, or completion is
        // never seen; for id 42 it is "MYPHONE_MYWALLPAPER_ID_42".
        String identity = "MYPHONE_MYWALLPAPER_ID_" + activity.wallpaperItem.id;
        // The redirect is resolved before queuing, so the task holds the resolved URL, and the
        // trailing slash lets the directory and fileName join into one path.
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
                identity,
                DownloadFileType.FILE_WALLPAPER.getValue(),
                RedirectResolver.resolveRedirect(activity.wallpaperItem.downloadUrl.toString()),
                activity.wallpaperItem.name,
                activity.getDownloadDir() + "/",
                this.fileName, "");
        HashMap<String, String> extra = new HashMap<String, String>();
        // The thumbnail URL travels with the task as extra info under the key "thumbUrl".
        extra.put("thumbUrl", activity.wallpaperItem.thumbUrl.toString());
        downloadInfo.setExtraInfo(extra);
        DownloadTaskManager.getInstance().addTask(downloadInfo, true);
    }
}
