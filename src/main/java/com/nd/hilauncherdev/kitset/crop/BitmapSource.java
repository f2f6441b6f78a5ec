package com.nd.hilauncherdev.kitset.crop;

import android.graphics.Bitmap;

/**
 * Supplies the image to crop at a size fit for display.
 */
public interface BitmapSource {

    /**
     * @param minSideLength the shortest side wanted, -1 for no minimum
     * @param maxPixels the most pixels the bitmap may have
     * @return the bitmap, or null when it cannot be read
     */
    Bitmap getBitmap(int minSideLength, int maxPixels);
}
