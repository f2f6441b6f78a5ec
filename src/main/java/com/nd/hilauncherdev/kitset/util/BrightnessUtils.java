/*
 * Averages the brightness of a small wallpaper thumbnail and sets the launcher's light flag and
 * the stored gray-black setting to match. Two helpers then recolor icon bitmaps to black whenever
 * that setting is off. Because the helpers read the setting that updateLightFlag may rewrite,
 * calling updateLightFlag first lets them see the current wallpaper's result.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.settings.SettingsManager;

/**
 * 按背景图片设置桌面图标显示高低亮版本用工具类
 */
public class BrightnessUtils {

    /**
     * 通过高低亮开关得到应用程序的壁纸高低亮
     */
    public static void updateLightFlag(Context context) {
        boolean grayflag = SettingsManager.getInstance2().isWallpaperGrayBlack();

        {
            // If no thumbnail comes back, or it is already recycled, neither the flag nor the
            // setting is touched.
            Bitmap bg = BitmapLoader.loadThumbnail(context, 12);
            if (null != bg && !bg.isRecycled()) {
                int[] graysticks = new int[256];
                double lpc = 0;

                for (int i = 0; i < graysticks.length; i++) {
                    graysticks[i] = 0;
                }

                int bgWidth = bg.getWidth();
                int bgHeight = bg.getHeight();

                for (int i = 0; i < bgWidth; i++) {
                    for (int j = 0; j < bgHeight; j++) {
                        int pixel = bg.getPixel(i, j);
                        int r = 0xff0000 & pixel;
                        int g = 0xff00 & pixel;
                        int b = 0xff & pixel;
                        // The weights sum to 1.0, so gray stays within 0..255 and is a valid
                        // index; for example, white (255,255,255) gives exactly 255. Alpha is
                        // ignored.
                        int gray = (int) (0.59 * (g >> 8) + 0.3 * (r >> 16) + 0.11 * b);
                        graysticks[gray]++;
                        lpc += gray;
                    }
                }

                // Turns the summed gray into the mean per pixel; the histogram is filled but only
                // this mean decides the result.
                lpc = (lpc / bgWidth) / bgHeight;
                // In both branches the flag ends up as lpc < 156 (dark wallpaper means true), and
                // the setting is written only when it disagrees with that result.
                if (grayflag) {
                    BaseLauncher.lightStatusFlag = true;
                    //小于156认为是黑色的图标
                    if (lpc >= 156) {
                        BaseLauncher.lightStatusFlag = false;
                        //更新高低亮选项
                        SettingsManager.getInstance2().setWallpaperGrayBlack(false);
                    }
                } else {
                    BaseLauncher.lightStatusFlag = false;
                    if (lpc < 156) {
                        BaseLauncher.lightStatusFlag = true;
                        //更新高低亮选项
                        SettingsManager.getInstance2().setWallpaperGrayBlack(true);
                    }
                }
            }
        }
    }

    /**
     * 按壁纸明暗调色
     */
    public static Bitmap decodeTintedResource(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        boolean grayflag = SettingsManager.getInstance2().isWallpaperGrayBlack();
        if (!grayflag) {
            // The decoded original is recycled and only the recolored copy is returned; when the
            // setting is on, the decoded bitmap is returned as is.
            Bitmap res = BitmapColorUtil.recolorBitmap(bitmap, Color.BLACK);
            bitmap.recycle();
            bitmap = res;
        }
        return bitmap;
    }

    /**
     * 按壁纸明暗调色
     */
    public static Bitmap tintBitmapIfNeeded(Context context, Bitmap bitmap) {
        boolean grayflag = SettingsManager.getInstance2().isWallpaperGrayBlack();
        if (!grayflag) {
            Bitmap res = BitmapColorUtil.recolorBitmap(bitmap, Color.BLACK);
            // When the setting is off, the caller's bitmap is recycled here, so the caller must
            // use only the returned bitmap.
            bitmap.recycle();
            bitmap = res;
        }
        return bitmap;
    }
}
