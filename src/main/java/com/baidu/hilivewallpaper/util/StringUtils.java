/*
 * Null-safe emptiness check: true for null or a zero-length sequence.
 */
package com.baidu.hilivewallpaper.util;

public final class StringUtils {
	
	public static boolean isEmpty(CharSequence string) {
		return (string == null || string.length() <= 0);
	}
}
