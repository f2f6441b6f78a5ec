/*
 * Maps between module keys and store markers through a fixed table, and parse accepts either form.
 */
package com.nd.hilauncherdev.theme.module;

/**
 * 模块类型：模块键（主题与模块目录中的子路径，"@" 代表一级目录）与商店接口 ClientMarker 中的标记
 */
public class ClientMarkerParser {

	/**
	 * {模块键, 商店标记}
	 */
	public static final String[][] MODULE_TYPES = {
		{"icons", "icons"},
		{"wallpaper", "wallpaper"},
		{"weather", "weather"},
		{"font", "font"},
		{"widget@lockscreen", "lockscreen"},
		{"widget@sms", "sms"},
		{"widget@baidu_input", "baidu_input"}
	};

	/**
	 * 商店标记或模块键对应的模块键；不认识时为 null
	 */
	public static String parse(String marker) {
		for (String[] type : MODULE_TYPES) {
			// Example: "lockscreen" and "widget@lockscreen" both give "widget@lockscreen". A null
			// marker matches no row because equals(null) is false, so it returns null.
			if (type[0].equals(marker) || type[1].equals(marker)) {
				return type[0];
			}
		}
		return null;
	}
}
