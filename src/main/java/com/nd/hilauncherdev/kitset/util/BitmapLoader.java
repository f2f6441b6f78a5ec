package com.nd.hilauncherdev.kitset.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Wallpaper images: the current wallpaper as a bitmap, and the wallpaper files on storage.
 */
public class BitmapLoader {

    /**
     * The current wallpaper with both sides divided by sampleSize (1 keeps it whole), or null when
     * there is none.
     */
    public static Bitmap loadBitmap(Context context, int sampleSize) {
        Bitmap wallpaper = DrawableConverter.toBitmap(WallpaperManager.getInstance(context).getDrawable());
        if (wallpaper == null || sampleSize <= 1) {
            return wallpaper;
        }
        return Bitmap.createScaledBitmap(wallpaper, Math.max(1, wallpaper.getWidth() / sampleSize),
                Math.max(1, wallpaper.getHeight() / sampleSize), true);
    }

    /**
     * A small copy of the current wallpaper, both sides divided by sampleSize; for colour
     * sampling.
     */
    public static Bitmap loadThumbnail(Context context, int sampleSize) {
        return loadBitmap(context, sampleSize);
    }

    /**
     * A copy of the bitmap at the screen's size divided by widthDivisor and heightDivisor.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int widthDivisor, int heightDivisor) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, metrics.widthPixels / widthDivisor),
                Math.max(1, metrics.heightPixels / heightDivisor), true);
    }

    /**
     * Sets the image file at path as the system wallpaper.
     */
    public static void setWallpaper(Context context, String path) {
        PathUtils.setWallpaper(context, path);
    }

    /**
     * Names of the images in the local wallpaper folder (PathUtils.getWallpaperDir()).
     */
    public static List getWallpaperFileNames() {
        return FileUtils.getFileNames(PathUtils.getWallpaperDir(), FileUtils.IMAGE_FILTER, true);
    }

    /**
     * Names of the downloaded wallpaper images (PathUtils.getDownloadDir()).
     */
    public static List listWallpaperNames() {
        return FileUtils.getFileNames(PathUtils.getDownloadDir(), FileUtils.IMAGE_FILTER, true);
    }
}
