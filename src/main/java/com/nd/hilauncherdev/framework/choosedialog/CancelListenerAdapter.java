/*
 * Header back handler that sets RESULT_CANCELED and closes the chooser, so the caller gets no
 * selection.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import android.app.Activity;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;

class CancelListenerAdapter implements HeaderBackListener {
	final AppChooseDialogActivity activity;
	CancelListenerAdapter(AppChooseDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
