package com.nd.hilauncherdev.launcher.search.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

/**
 * 图标与字符串、Drawable与Bitmap之间的转换
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * Decodes an icon stored as Base64 image data (as kept in preferences). Empty or undecodable
     * text gives null.
     */
    public static Bitmap convertStringToIcon(String iconString) {
        if (TextUtils.isEmpty(iconString)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(iconString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Draws the drawable into a new bitmap of its intrinsic size (at least 1x1).
     */
    public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
