package com.nd.hilauncherdev.personalize.theme.style;

/**
 * Colours of the personalize screens, as "#AARRGGBB" strings for Color.parseColor.
 */
public class ThemeColors {

	/**
	 * The line under a screen's header: the accent of the tab bar's underline.
	 */
	public static String getHeaderLineColor() {
		return "#FF1E88E5";
	}
}
