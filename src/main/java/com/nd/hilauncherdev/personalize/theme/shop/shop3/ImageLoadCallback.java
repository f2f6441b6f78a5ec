/*
 * Receives a loaded Drawable, possibly null, with its requested key.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
	void onImageLoaded(Drawable d, String url);
}
