package com.nd.hilauncherdev.launcher.search.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the remote view's progress bar, which is hidden once the page
 * has loaded.
 */
class WebProgressClient extends WebChromeClient {
	private final SearchRemoteView remoteView;

	WebProgressClient(SearchRemoteView remoteView) {
		this.remoteView = remoteView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		remoteView.mWebLoadProgressBar.setProgress(newProgress);
		remoteView.mWebLoadProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		super.onProgressChanged(view, newProgress);
	}
}
