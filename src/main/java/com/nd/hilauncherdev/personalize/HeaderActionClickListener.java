package com.nd.hilauncherdev.personalize;

import android.view.View;

/**
 * Action button of PersonalizeLocalTabLazyView's header: starts edit mode on the current page.
 */
class HeaderActionClickListener implements View.OnClickListener {

	final PersonalizeLocalTabLazyView view;

	HeaderActionClickListener(PersonalizeLocalTabLazyView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.enterEditMode();
	}
}
