/*
 * Small path checks that treat null as false, plus a wrapper that unregisters a broadcast
 * receiver.
 */
package com.baidu.hilivewallpaper.util;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.io.File;

public final class MiscUtil {

	/**
	 * 路径是否以"/"结尾；null 为否
	 */
	public static boolean endsWithSlash(String path) {
		return path != null && path.endsWith("/");
	}

	/**
	 * 文件或目录是否存在；null 为否
	 */
	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 注销广播接收器
	 */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		// Context throws IllegalArgumentException when the receiver is not registered on it.
		context.unregisterReceiver(receiver);
	}
}
