package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 从assets加载图片
 */
public class DrawableLoader {

    /**
     * The image at assetPath in the app's assets as a drawable, or null when it can't be read.
     */
    public static Drawable loadDrawable(Context context, String assetPath) {
        Bitmap bitmap = BitmapUtils.loadBitmap(context, assetPath);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
