package com.nd.hilauncherdev.settings.contactus;

import android.content.Context;

/**
 * 联系我们页面: what the home menu, the about page and the feedback switch open.
 */
public interface ContactUsPage {

	/**
	 * Shows the ways to contact us (Facebook, e-mail, Google+).
	 */
	void showShareDialog(Context context);

	/**
	 * Same as showShareDialog.
	 */
	default void show(Context context) {
		showShareDialog(context);
	}
}
