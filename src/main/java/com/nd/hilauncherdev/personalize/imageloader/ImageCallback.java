/*
 * Callback from AsyncImageLoader with the Drawable, possibly null, and the key it was requested
 * under.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    public void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
