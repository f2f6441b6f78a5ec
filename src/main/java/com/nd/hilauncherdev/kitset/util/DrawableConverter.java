package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Drawable to bitmap conversion, scaling and icon styling.
 */
public class DrawableConverter {

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn into a new bitmap of its
     * intrinsic size (at least 1x1). Null gives null.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return drawToBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()));
    }

    /**
     * The drawable drawn at launcher icon size.
     */
    public static Bitmap toBitmap(Drawable drawable, Context context) {
        return toIconBitmap(drawable, context);
    }

    /**
     * The drawable drawn into a new square bitmap of the system's app icon size.
     */
    public static Bitmap toIconBitmap(Drawable drawable, Context context) {
        if (drawable == null) {
            return null;
        }
        int size = getIconSize(context);
        return drawToBitmap(drawable, size, size);
    }

    /**
     * Scales the icon to icon size and draws the theme's icon mask and icon overlay
     * (AppContextProvider.iconMask, iconOverlayBitmap) over it, when the theme has them. Without
     * either, the icon is returned as it is.
     */
    public static Bitmap applyIconStyle(Bitmap icon, Context context) {
        Bitmap mask = AppContextProvider.iconMask;
        Bitmap overlay = AppContextProvider.iconOverlayBitmap;
        if (icon == null || (mask == null && overlay == null)) {
            return icon;
        }
        int size = getIconSize(context);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect(0, 0, size, size);
        canvas.drawBitmap(icon, null, bounds, paint);
        if (mask != null) {
            canvas.drawBitmap(mask, null, bounds, paint);
        }
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, bounds, paint);
        }
        return result;
    }

    /**
     * A copy of the bitmap at width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A copy of the bitmap with both sides multiplied by scale (at least 1 pixel each).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    /**
     * A copy of the bitmap at icon size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Context context) {
        int size = getIconSize(context);
        return scaleBitmap(bitmap, size, size);
    }

    /**
     * A copy of the bitmap at icon size.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, Context context) {
        return scaleBitmap(bitmap, context);
    }

    /**
     * The rect of the given size centred on (centerX, centerY).
     */
    public static Rect getCenteredRect(float centerX, float centerY, float width, float height) {
        return new Rect((int) (centerX - width / 2), (int) (centerY - height / 2),
                (int) (centerX + width / 2), (int) (centerY + height / 2));
    }

    /**
     * Same as getCenteredRect.
     */
    public static Rect createCenteredRect(int centerX, int centerY, float width, float height) {
        return getCenteredRect(centerX, centerY, width, height);
    }

    /**
     * Copies the stream into the file at path, replacing it; both streams are closed.
     */
    public static void saveToFile(InputStream in, String path) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    private static int getIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    private static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }
}
