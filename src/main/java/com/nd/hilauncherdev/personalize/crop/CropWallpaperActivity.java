/*
 * Deletes the temporary file current_wallpaper_temp.jpg from a cache directory chosen at call
 * time. On Froyo and later that is the app's external cache directory; on older platforms, or when
 * that lookup throws, it is defaultCacheDir. A null context does nothing.
 */
package com.nd.hilauncherdev.personalize.crop;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.util.FileUtils;

/**
 * 裁剪壁纸。
 *
 */
public class CropWallpaperActivity extends BaseActivity {
    /**
     * Public and non-final, so callers can change the fallback before clearCropTemp runs.
     */
    public static String defaultCacheDir = DataConstants.CACHE_DIR;

    public static void clearCropTemp(Context context) {
        if (context != null) {
            deleteTempWallpaper(getCacheDirectory(context));
        }
    }

    private static void deleteTempWallpaper(String cacheDir) {
        FileUtils.deleteFile(new StringBuilder(String.valueOf(cacheDir)).append("/")
                .append("current_wallpaper_temp.jpg").toString());
    }

    private static String getCacheDirectory(Context context) {

        String cacheDir;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                // getExternalCacheDir returns null when external storage is unavailable; the
                // resulting exception is caught and the fallback is used.
                cacheDir = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                Log.w("CropImageActivity", e.toString());
                cacheDir = defaultCacheDir;
            }
        } else {
            cacheDir = defaultCacheDir;
        }

        return cacheDir;
    }

}
