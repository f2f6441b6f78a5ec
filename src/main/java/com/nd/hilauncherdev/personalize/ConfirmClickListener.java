package com.nd.hilauncherdev.personalize;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;

/**
 * Confirm button of PersonalizeLocalTabLazyView's bottom bar: deletes the items selected on the
 * current page.
 */
class ConfirmClickListener implements HeaderBackListener {

	final PersonalizeLocalTabLazyView view;

	ConfirmClickListener(PersonalizeLocalTabLazyView view) {
		this.view = view;
	}

	@Override
	public void onClick() {
		view.refreshCurrentView();
	}
}
