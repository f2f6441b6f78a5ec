/*
 * Wraps a Bitmap as a Drawable that draws it unscaled at the canvas origin and reports the
 * bitmap's size as both intrinsic and minimum size; alpha and color filter requests are ignored
 * and opacity is always translucent.
 */
package com.nd.hilauncherdev.launcher.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 提供一个包装用的Drawabl
 */
public class BitmapWrapperDrawable extends Drawable {

    private Bitmap bitmap;
    /**
     * Captured once from the bitmap in the constructor.
     */
    private int width;
    private int height;

    public BitmapWrapperDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap gives 0 by 0 intrinsic and minimum sizes.
        if (bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // getBounds() is not used, so setBounds does not change where or how large the bitmap is
        // drawn.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
