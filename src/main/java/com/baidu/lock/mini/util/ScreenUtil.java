package com.baidu.lock.mini.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

	/**
	 * Metrics of the whole display, read from the window manager, so they hold for a lock that
	 * covers the full screen.
	 */
	public static DisplayMetrics getDisplayMetrics2(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 屏幕短边像素数，与方向无关
	 */
	public static int getShortSide(Context context) {
		DisplayMetrics dm = getDisplayMetrics2(context);
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 屏幕长边像素数，与方向无关
	 */
	public static int getLongSide(Context context) {
		DisplayMetrics dm = getDisplayMetrics2(context);
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * dp 转像素，四舍五入
	 */
	public static int dipToPx(Context context, float dipValue) {
		return DisplayUtils.dipToPx(context, dipValue);
	}

	/**
	 * Same as dipToPx.
	 */
	public static int dpToPx(Context context, float dpValue) {
		return DisplayUtils.dipToPx(context, dpValue);
	}
}
