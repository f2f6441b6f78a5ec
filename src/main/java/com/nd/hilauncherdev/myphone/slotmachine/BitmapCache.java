/*
 * Keeps one process-wide map from drawable resource id to decoded Bitmap, so repeated draws of the
 * same icon decode it only once. getInstance lazily creates the single instance, and getBitmap
 * fills the map on a first request and reuses the entry after that. recycleAll frees every stored
 * bitmap and empties the map.
 */
package com.nd.hilauncherdev.myphone.slotmachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Bitmap缓存
 */
public class BitmapCache {

	/**
	 * Keyed by the autoboxed resource id; entries live until recycleAll.
	 */
	private Map mBitmaps = new HashMap();
	private static BitmapCache sInstance = null;

	private BitmapCache() {
	}

	public static BitmapCache getInstance() {
		if (sInstance == null) {
			sInstance = new BitmapCache();
		}
		return sInstance;
	}

	public Bitmap getBitmap(Context context, int res) {
		Bitmap bitmap = null;
		// With a null context nothing is decoded or cached and null is returned.
		if (mBitmaps != null && context != null) {

			// 如果缓存中已经有的了就复用
			if (mBitmaps.containsKey(res)) {
				bitmap = (Bitmap) mBitmaps.get(res);
			} else {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						res);
				mBitmaps.put(res, bitmap);
			}
		}
		return bitmap;
	}

	@SuppressWarnings("rawtypes")
	public void recycleAll() {
		if (mBitmaps != null) {

			Iterator iter = mBitmaps.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				@SuppressWarnings("unused")
				Object key = entry.getKey();
				Object value = entry.getValue();

				if (value != null) {
					((Bitmap) value).recycle();
				}
			}

			// Clearing after recycling makes the next getBitmap decode afresh instead of returning
			// a recycled bitmap.
			mBitmaps.clear();
		}
	}
}
