package com.nd.hilauncherdev.personalize;

import com.nd.hilauncherdev.framework.view.HeaderBackListener;

/**
 * Select-all switch of PersonalizeLocalTabLazyView's bottom bar: flips the flag, pushes it to the
 * current page and updates the icon to match.
 */
class SelectAllClickListener implements HeaderBackListener {

	final PersonalizeLocalTabLazyView view;

	SelectAllClickListener(PersonalizeLocalTabLazyView view) {
		this.view = view;
	}

	@Override
	public void onClick() {
		view.selectAll = !view.selectAll;
		view.syncSelectAll();
		view.updateToggleIcon();
	}
}
