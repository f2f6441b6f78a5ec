package com.nd.hilauncherdev.launcher.search.webview;

import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

/**
 * The URL prefixes NDWebView recognises. Types 0, 1 and 2 are the search pages of the engines with
 * the same ids in SearchEngineUtil (Yahoo, Google, Bing).
 */
final class UrlPrefixes {
	static final String TYPE0_PREFIX = SearchEngineUtil.WIDGET_SEARCH_ENGINE_YAHOO_URL;
	static final String TYPE1_PREFIX = SearchEngineUtil.WIDGET_SEARCH_ENGINE_GOOGLE_URL;
	static final String TYPE2_PREFIX = SearchEngineUtil.WIDGET_SEARCH_ENGINE_BING_URL;

	private static final String DATA_SCHEME = "data:";

	private UrlPrefixes() {
	}

	/**
	 * A data: URL carries its page in the URL itself; NDWebView decodes it off the UI thread.
	 */
	static boolean isDataUrl(String url) {
		return url.startsWith(DATA_SCHEME);
	}
}
