/*
 * Resolves a theme or wallpaper path to the directory that holds wallpaperback.xml, saves it as
 * the current wallpaper path, and asks LiveWallPaperService to "apply" it. startWallpaper is the
 * public entry point and catches every exception from the work in applyWallpaper. findWallpaperDir
 * is also used by the service's theme receiver.
 */
package com.baidu.hilivewallpaper.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.hilivewallpaper.util.WallpaperPrefs;

import java.io.File;

public class WallpaperLauncher {


    public static void startWallpaper(Context context, String wallpaperPath) {
        try {
            applyWallpaper(context, wallpaperPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyWallpaper(Context context, String wallpaperPath) {
    	if(wallpaperPath != null) {
            wallpaperPath = findWallpaperDir(wallpaperPath);
    		// On API 14+ this always goes ahead; below that, only when this package's wallpaper is
    		// not already active.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH || !WallpaperHelper.isOurWallpaperActive(context)) {
    			boolean isE = wallpaperPath != null;
                // A path that does not resolve is dropped without any message.
                if(isE) {
                    WallpaperPrefs.setCurrentWallpaperPath(context, wallpaperPath);

                    Intent intent = new Intent(context, LiveWallPaperService.class);
                    intent.putExtra("cmdType", "apply");
                    intent.putExtra("wallpaperPath", wallpaperPath);
                    context.startService(intent);
                }
            }

        }
    }

    /**
     * Tries the nested walltheme subdirectory first, then the path itself. E.g. for "/t" it checks
     * "/t/widget/…/91Wallpaper//wallpaperback.xml", then "/t/wallpaperback.xml". It returns the
     * matching directory ending in "/", or null when neither exists.
     */
    public static String findWallpaperDir(String wallpaperPath) {
        try {


            String rootPath = wallpaperPath + "/widget/cn.com.nd.s.single.lock.livewallpaper/walltheme/91Wallpaper/";
            File back = new File(rootPath + "/" + "wallpaperback.xml");
            if (!back.exists()) {
                rootPath = wallpaperPath + "/";
                back = new File(rootPath + "wallpaperback.xml");
                if (!back.exists()) {
                    rootPath = null;
                }
            }

            return rootPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
