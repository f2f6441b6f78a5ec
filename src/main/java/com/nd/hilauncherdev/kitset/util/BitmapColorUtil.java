package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, recoloring and recycling.
 */
public class BitmapColorUtil {

    /**
     * Same as DrawableConverter.toBitmap(Drawable).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return DrawableConverter.toBitmap(drawable);
    }

    /**
     * Same as DrawableConverter.toBitmap(Drawable).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return DrawableConverter.toBitmap(drawable);
    }

    /**
     * 图标调色: the theme's icon style (DrawableConverter.applyIconStyle).
     */
    public static Bitmap adjustColor(Bitmap icon, Context context) {
        return DrawableConverter.applyIconStyle(icon, context);
    }

    /**
     * A new bitmap of the same size whose every pixel has the given color and keeps the source
     * pixel's alpha. The source is left as it is.
     */
    public static Bitmap recolorBitmap(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The system's default app icon as a bitmap.
     */
    public static Bitmap getDefaultAppIcon(Resources resources) {
        return drawableToBitmap(resources.getDrawable(android.R.drawable.sym_def_app_icon));
    }

    /**
     * Decodes the image file at path, keeping one pixel in sampleSize on each side (2 gives a
     * quarter of the pixels). Null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the image at uri (a content or file uri, or a plain file path), downsampled by a
     * power of two while it stays at least width x height. Null when it can't be read.
     */
    public static Bitmap decodeBitmap(Uri uri, Context context, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, context, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(uri, context, options);
    }

    /**
     * A width x height icon: base stretched over the whole area with icon drawn on top of it.
     * Either may be null.
     */
    public static Bitmap createIcon(Drawable base, Drawable icon, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (base != null) {
            base.setBounds(0, 0, width, height);
            base.draw(canvas);
        }
        if (icon != null) {
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
        }
        return result;
    }

    /**
     * Recycles the bitmap unless it is null or already recycled.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable; other drawables are left alone.
     */
    public static void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            recycle(((BitmapDrawable) drawable).getBitmap());
        }
    }

    /**
     * Detaches the drawable from the view it was drawn in, so it no longer holds that view.
     */
    public static void releaseDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = open(uri, context);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static InputStream open(Uri uri, Context context) throws IOException {
        if (uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
