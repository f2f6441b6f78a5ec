/*
 * Receives a background-loaded drawable, possibly null, together with the string it was requested
 * by.
 */
package com.nd.hilauncherdev.personalize;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    public void onImageLoaded(Drawable drawable, String imageUrl);
}
