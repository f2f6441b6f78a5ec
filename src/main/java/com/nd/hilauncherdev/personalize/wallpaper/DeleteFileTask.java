/*
 * Pool-thread task that deletes the cached wallpaper file if present, broadcasts the
 * local-wallpaper notify action and sends message 1 so HandlerCallback refreshes the download
 * state on the handler's thread.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.content.Intent;

import java.io.File;

class DeleteFileTask implements Runnable {

    final DeleteButtonClickListener buttonListener;

    private final String filePath;

    DeleteFileTask(DeleteButtonClickListener buttonListener, String filePath) {
        this.buttonListener = buttonListener;
        this.filePath = filePath;
    }

    public void run() {
        try {
             // 删除文件
            File file = new File(filePath);
            if (file.exists()) file.delete();

             // 更新
            buttonListener.dialogListener.confirmCallback.activity
                    .sendBroadcast(new Intent("com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify"));
            // Views are not touched here because this runs on a pool thread; an exception in any
            // step is printed and skips the steps after it.
            buttonListener.dialogListener.confirmCallback.activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
