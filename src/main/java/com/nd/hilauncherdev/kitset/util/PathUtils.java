package com.nd.hilauncherdev.kitset.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.Log;

import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.personalize.domain.WallpaperPaths;
import com.nd.hilauncherdev.wallpaper.cache.WallpaperSwapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wallpaper directories and applying a wallpaper. Directory paths carry no trailing '/'.
 * Thumbnails sit in a ".thumb" folder beside their images, as ThumbnailHelper expects.
 */
public class PathUtils {

    /**
     * Saved wallpapers: downloads, the default wallpaper and the local wallpaper list.
     */
    public static String getWallpaperDir() {
        return WallpaperPaths.wallpaperDir;
    }

    /**
     * Thumbnails of the saved wallpapers.
     */
    public static String getWallpaperThumbDir() {
        return getWallpaperDir() + "/.thumb";
    }

    /**
     * Downloaded wallpapers, which are kept with the saved ones.
     */
    public static String getDownloadDir() {
        return getWallpaperDir();
    }

    /**
     * Thumbnail cache of the downloaded wallpapers.
     */
    public static String getCacheDir() {
        return getWallpaperThumbDir();
    }

    /**
     * Thumbnails of the one-key wallpapers.
     */
    public static String getThumbDir() {
        return WallpaperSwapper.getWallpaperDir() + "/.thumb";
    }

    /**
     * Images offered in the edit-mode wallpaper menu: the saved wallpapers.
     */
    public static String getImageDir() {
        return getWallpaperDir();
    }

    /**
     * Creates the wallpaper and thumbnail directories that are missing.
     */
    public static void ensureDirs() {
        FileUtils.ensureDir(getWallpaperDir());
        FileUtils.ensureDir(getWallpaperThumbDir());
        FileUtils.ensureDir(WallpaperSwapper.getWallpaperDir());
        FileUtils.ensureDir(getThumbDir());
    }

    /**
     * Whether the wallpaper stays still while the screens scroll, the opposite of the rolling
     * wallpaper setting.
     */
    public static boolean isWallpaperFixed(Context context) {
        return !LauncherPrefs.isRollingWallpaperEnabled(context);
    }

    /**
     * Half of the wallpaper surface the launcher asks for (see WallpaperScroller): the surface is
     * two screens of the short side, at least the long side, wide, and the long side high. For
     * 1080x2340 that is 2340x2340, so {1170, 2340} is returned.
     */
    public static int[] getSurfaceSize(int screenWidth, int screenHeight) {
        int longSide = Math.max(screenWidth, screenHeight);
        int shortSide = Math.min(screenWidth, screenHeight);
        return new int[]{Math.max(2 * shortSide, longSide) / 2, longSide};
    }

    /**
     * Sets the image file as the system wallpaper; a failure is logged only.
     */
    public static void setWallpaper(Context context, String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            WallpaperManager.getInstance(context).setStream(in);
        } catch (IOException e) {
            Log.w("PathUtils", "cannot set wallpaper " + path, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /** Same as setWallpaper. */
    public static void applyWallpaper(Context context, String path) {
        setWallpaper(context, path);
    }
}
