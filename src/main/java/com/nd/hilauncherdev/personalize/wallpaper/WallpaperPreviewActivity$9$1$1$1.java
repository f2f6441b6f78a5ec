package com.nd.hilauncherdev.personalize.wallpaper;

import android.content.Intent;

import java.io.File;

class WallpaperPreviewActivity$9$1$1$1 implements Runnable {
    final WallpaperPreviewActivity$9$1$1 outer;

    WallpaperPreviewActivity$9$1$1$1(WallpaperPreviewActivity$9$1$1 wallpaperPreviewActivity$9$1$1) {
        this.outer = wallpaperPreviewActivity$9$1$1;
    }

    /**
     * Deletes the current wallpaper file, then notifies listeners and sends message 1; a file
     * already gone still gets the broadcast and message.
     */
    public void run() {
        try {
            File file = new File(this.outer.outer.outer.activity.wallpaperPath);
            if(file.exists()) {
                file.delete();
            }

            this.outer.outer.outer.activity.sendBroadcast(new Intent("com.nd.hilauncherdev.myphone.mytheme.wallpaper.localWallpaperNotify"));
            this.outer.outer.outer.activity.messageHandler.sendEmptyMessage(1);
        } catch(Exception exception) {
            // Any failure is only logged, and a throw stops the later notify steps.
            exception.printStackTrace();
        }
    }
}
