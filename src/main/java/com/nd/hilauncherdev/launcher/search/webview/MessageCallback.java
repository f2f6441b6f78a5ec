package com.nd.hilauncherdev.launcher.search.webview;

import android.os.Handler;
import android.os.Message;

/**
 * Shows a page a UrlLoadThread decoded (msg.obj = {url, page, encoding}) and records it in the
 * web view's history.
 */
class MessageCallback implements Handler.Callback {
	private final NDWebView webView;

	MessageCallback(NDWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String[] page = (String[]) msg.obj;
		webView.loadDataWithBaseURL(page[0], page[1], MimeTypes.PAGE_MIME_TYPE, page[2], "");
		webView.recordHistoryEntry(page[0], page[1], page[2]);
		return true;
	}
}
