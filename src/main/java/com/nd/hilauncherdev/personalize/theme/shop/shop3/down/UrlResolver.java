/*
 * Adds a placeid query parameter to a url only when resolvePlaceId gives a value other than -1,
 * the url is non-null and it has no placeid yet.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3.down;

/**
 * URL处理类
 */
public class UrlResolver {

	/**
	 * 追加placeid参数
	 */
	public static String appendPlaceId(String url, int type) {
		long placeId = resolvePlaceId(type);
		if (placeId != -1 && url != null && url.indexOf("&placeid=") == -1) {
			url = url + "&placeid=" + placeId;
		}
		return url;
	}

	/**
	 * 解析placeId
	 */
	private static long resolvePlaceId(int type) {
		return -1;
	}

}
