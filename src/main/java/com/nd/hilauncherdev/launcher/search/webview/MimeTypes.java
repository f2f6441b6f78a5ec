package com.nd.hilauncherdev.launcher.search.webview;

/**
 * MIME types NDWebView loads data with.
 */
final class MimeTypes {
	/** 网页 */
	static final String PAGE_MIME_TYPE = "text/html";

	private MimeTypes() {
	}
}
