/*
 * Service that applies a wallpaper from a file path passed in its start intent, working on a
 * background thread. Only intents whose "command" extra is 2 and whose "path" extra is non-empty
 * start any work. After applying the wallpaper, the worker deletes a temporary wallpaper file and
 * broadcasts a finish action. Destroying the service ends the whole process.
 */
package com.nd.hilauncherdev.wallpaper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.BitmapLoader;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;

/**
 * 设置壁纸的服务，销毁时结束自身进程
 */
public class WallpaperChangeService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A missing "command" extra reads as -1 and is ignored, as is a null intent.
        if (intent != null && 2 == intent.getIntExtra("command", -1)) {
            try {
                String selectedWallpaperPath = intent.getStringExtra("path");
                if (selectedWallpaperPath != null && !selectedWallpaperPath.equals("")) {
                    startWallpaperChange(selectedWallpaperPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Not sticky, so the system will not restart the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    /**
     * 设置新壁纸
     */
    private void startWallpaperChange(final String path) {
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                // Applying runs on a cached pool thread; the cleanup and the finish broadcast only
                // follow once setWallpaper returns.
                BitmapLoader.setWallpaper(LauncherConfig.getContext(), path);
                clearTempWallpaper();
                Intent intent = new Intent("com.nd.hilauncherdev.wallpaper.WallpaperChangeService.FINISH_CHANGE");
                LauncherConfig.getContext().sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The system teardown runs first, then the process exits, ending every component running
        // in it.
        super.onDestroy();
        //杀掉自己的进程
        System.exit(0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 清除临时存储的壁纸
     */
    public static void clearTempWallpaper() {
        String WallpaperCacheDir = DataConstants.CACHE_DIR;
        // From Froyo on, the app's external cache dir is used. If that call throws, for example
        // because it returned null with storage unmounted, the path falls back to
        // DataConstants.CACHE_DIR and a warning is logged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            try {
                WallpaperCacheDir = LauncherConfig.getContext().getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                Log.w("WallpaperChangeService", e.toString());
            }
        }
        // Always deletes the same fixed file name inside the chosen cache directory.
        FileUtils.deleteFile(WallpaperCacheDir + "/" + "current_wallpaper_temp.jpg");
    }
}
