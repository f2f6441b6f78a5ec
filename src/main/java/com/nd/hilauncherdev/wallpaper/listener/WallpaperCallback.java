/*
 * Receives a wallpaper operation's result through onResult and its end through onComplete.
 */
package com.nd.hilauncherdev.wallpaper.listener;

public interface WallpaperCallback {
    public void onResult(Object obj);
    
    public void onComplete();
}
