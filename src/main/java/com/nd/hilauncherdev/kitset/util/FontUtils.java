/*
 * Loads the font file named by the launcher's font setting and applies it to Paints or returns it
 * to callers. The last loaded Typeface and its path are kept in static fields, so the file is read
 * again only when the path changes or no Typeface is cached. applyFont and getTypeface share this
 * cache. An empty setting clears the cache in applyFont, but getTypeface only returns null and
 * leaves the cache as it is.
 */
package com.nd.hilauncherdev.kitset.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

import java.io.File;

/**
 * Applies the user-selected font, caching the loaded Typeface.
 */
public final class FontUtils {
	
	private static Typeface typeface;
	
	private static String cachedFontPath;
	
	/**
	 * Sets the configured font on the paint, reloading it only when the font path changes.
	 */
	public static final void applyFont(Paint mPaint) {
		
		String fontPath = LauncherSettings.getInstance().getFontStyle();
		
		if (TextUtils.isEmpty(fontPath)) {
			typeface = null;
			cachedFontPath = "";
			mPaint.setTypeface(null);
			return;
		}
		
		try {
			
			if (!fontPath.equals(cachedFontPath) || typeface == null) {
				File typeface_file = new File(fontPath);
				if (!typeface_file.exists() || !typeface_file.isFile()) {
					// If the file is missing, the paint keeps whatever typeface it already had and
					// the old cache entry stays in place.
					return;
				}
				typeface = Typeface.createFromFile(typeface_file);
				cachedFontPath = fontPath;
				Log.d("FONTTEXT", "重建typeface对象!");
			}
			
			mPaint.setTypeface(typeface); // 装载字体文件
			
		} catch (Exception e) {
			// If loading fails, the paint falls back to the default typeface.
			e.printStackTrace();
			mPaint.setTypeface(null);
		}
	}
	
	/**
	 * Returns the cached or newly loaded Typeface. It returns null when no font is set, the file
	 * is missing or loading throws.
	 */
	public static Typeface getTypeface(){
		String fontPath = LauncherSettings.getInstance().getFontStyle();
		
		if (TextUtils.isEmpty(fontPath)) {
			return null;
		}
		
		try {
			
			if (!fontPath.equals(cachedFontPath) || typeface == null) {
				File typeface_file = new File(fontPath);
				if (!typeface_file.exists() || !typeface_file.isFile()) {
					return null;
				}
				typeface = Typeface.createFromFile(typeface_file);
				cachedFontPath = fontPath;
				Log.d("FONTTEXT", "重建typeface对象!");
			}
			
			return typeface;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
