package com.nd.hilauncherdev.launcher.search.webview;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Decodes a data: URL ("data:[type][;charset=c][;base64],payload") off the UI thread and hands
 * {url, page, encoding} to the web view's handler, unless a newer load or a stop cancelled it.
 */
class UrlLoadThread extends Thread {
	private final NDWebView webView;
	private final String url;

	UrlLoadThread(NDWebView webView, String url) {
		this.webView = webView;
		this.url = url;
		LoadingTracker.track(this);
	}

	@Override
	public void run() {
		int comma = url.indexOf(',');
		String header = comma < 0 ? url : url.substring(0, comma);
		String payload = comma < 0 ? "" : url.substring(comma + 1);
		String encoding = "utf-8";
		for (String param : header.split(";")) {
			if (param.startsWith("charset=")) {
				encoding = param.substring("charset=".length());
			}
		}
		String data;
		try {
			if (header.endsWith(";base64")) {
				data = new String(Base64.decode(payload, Base64.DEFAULT), Charset.forName(encoding));
			} else {
				data = Uri.decode(payload);
			}
		} catch (IllegalArgumentException e) {
			return;
		}
		if (LoadingTracker.isCurrent(this)) {
			webView.handler.obtainMessage(0, new String[] { url, data, encoding }).sendToTarget();
		}
	}
}
