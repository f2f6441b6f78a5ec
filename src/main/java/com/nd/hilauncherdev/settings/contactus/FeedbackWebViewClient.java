/*
 * Dismisses the reply activity's loadingDialog when a page finishes loading, but only while the
 * dialog exists and is showing; the field is read from the activity at that moment.
 */
package com.nd.hilauncherdev.settings.contactus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Closes the reply screen's loading dialog once a page has loaded.
 */
public class FeedbackWebViewClient extends WebViewClient {

	private ContactUsMainLandModeReplyActivity activity;

	public FeedbackWebViewClient(ContactUsMainLandModeReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
