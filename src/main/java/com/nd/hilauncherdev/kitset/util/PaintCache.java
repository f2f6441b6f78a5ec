/*
 * Lazily creates shared Paint objects and one color filter. Each is kept in a static field, and
 * every later call returns that same instance. The getters that take an alpha write it into the
 * shared Paint on each call, so the last alpha set stays in effect for every holder of that Paint.
 */
package com.nd.hilauncherdev.kitset.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;

/**
 * Cache of commonly used Paints.
 */
public final class PaintCache {

    /**
     * 120 out of 255 is about 47% opacity.
     */
    private static final int DEFAULT_ALPHA = 120;

    private static Paint clearPaint;

    private static Paint dstInPaint;

    private static Paint dstOverPaint;

    private static Paint filterPaint;

    private static Paint basePaint = new Paint();

    private static Paint ditherPaint;

    private static PorterDuffColorFilter redFilter;

    public static final Paint getDstInPaint(int alpha) {
        if (dstInPaint != null) {
            // This changes the shared instance, so the new alpha also applies to any earlier
            // caller still holding this Paint.
            dstInPaint.setAlpha(alpha);
            return dstInPaint;
        }
        dstInPaint = new Paint();
        dstInPaint.setAlpha(alpha);
        dstInPaint.setFilterBitmap(true);
        dstInPaint.setAntiAlias(true);
        // DST_IN keeps the existing destination pixels only where this paint draws, scaled by the
        // source alpha. This masks what is already on the canvas.
        dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        return dstInPaint;
    }

    public static final Paint getDstOverPaint(int alpha) {
        if (dstOverPaint != null) {
            dstOverPaint.setAlpha(alpha);
            return dstOverPaint;
        }
        dstOverPaint = new Paint();
        dstOverPaint.setAlpha(alpha);
        dstOverPaint.setFilterBitmap(true);
        dstOverPaint.setAntiAlias(true);
        // DST_OVER draws the source behind the pixels already on the canvas.
        dstOverPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        return dstOverPaint;
    }

    public static final Paint getFilterPaint(int alpha) {
        if (filterPaint != null) {
            filterPaint.setAlpha(alpha);
            return filterPaint;
        }
        filterPaint = new Paint();
        filterPaint.setAlpha(alpha);
        filterPaint.setFilterBitmap(true);
        filterPaint.setAntiAlias(true);
        return filterPaint;
    }

    public static final Paint getDitherPaint() {
        if (ditherPaint != null) {
            return ditherPaint;
        }
        ditherPaint = new Paint();
        ditherPaint.setAntiAlias(true);
        ditherPaint.setDither(true);
        return ditherPaint;
    }

    public static final Paint getClearPaint() {
        if (clearPaint != null) {
            return clearPaint;
        }
        clearPaint = new Paint();
        // CLEAR sets every destination pixel it covers to transparent, whatever the source colour.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        return clearPaint;
    }

    public static PorterDuffColorFilter getRedColorFilter() {
        if (redFilter != null) {
            return redFilter;
        }

        // The ARGB value has alpha 0xA5 (165 of 255) and pure red. SRC_ATOP tints only pixels that
        // are already visible, so transparent areas stay transparent.
        redFilter = new PorterDuffColorFilter(Color.parseColor("#A5FF0000"), PorterDuff.Mode.SRC_ATOP);
        return redFilter;
    }

    public static int getDefaultAlpha() {
        return DEFAULT_ALPHA;
    }
}
