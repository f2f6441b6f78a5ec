/*
 * Carries the icon that resolveIcon picked and a flag telling whether it came from the theme or
 * module lookup (true) or from the default drawable (false).
 */
package com.nd.hilauncherdev.personalize.theme.helper;

import android.graphics.drawable.Drawable;

/**
 * 用于主题icon的封装
 * 
 */
public class DrawableHolder {
	/**
	 * 主题icon
	 */
	private Drawable icon;
	/**
	 * 为false时表示主题icon获取不到，已用默认图标替换
	 */
	private boolean fallback;
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public boolean isFallback() {
		return fallback;
	}
	public void setFallback(boolean fallback) {
		this.fallback = fallback;
	}
}
