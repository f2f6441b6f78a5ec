/*
 * Holds static Paint and Canvas objects for drawing and converts a Drawable to a Bitmap through
 * DrawableConverter, returning null for a null Drawable.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;

public class DrawUtils {
    private static int sourceDensity = -1;
    private static int targetDensity = -1;

    private static final Paint drawPaint = new Paint();

    private static final Paint maskPaint = new Paint();

    private static final Paint borderPaint = new Paint();

    private static final Paint overlayPaint = new Paint();

    private static final Canvas scratchCanvas = new Canvas();

    static {
        // PaintFlagsDrawFilter clears the first flag set and adds the second, so the scratch
        // canvas draws with dithering off and bitmap filtering on, whatever the paint says.
        scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Converts a Drawable to a Bitmap; returns null for a null drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        return drawable == null ? null : DrawableConverter.toBitmap(drawable, context);
    }

    static int[] debugColors = new int[]{0xffff0000, 0xff00ff00, 0xff0000ff};

    static int colorIndex = 0;

}
