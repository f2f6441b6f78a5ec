/*
 * Closes the screen that hosts the tab view when its back icon is tapped. The view's context must
 * be an Activity, or the cast fails.
 */
package com.nd.hilauncherdev.personalize;

import android.app.Activity;
import android.view.View;

/**
 * Back icon of PersonalizeLocalTabLazyView's header: closes the screen.
 */
class HeaderBackClickListener implements View.OnClickListener {

	final PersonalizeLocalTabLazyView view;

	HeaderBackClickListener(PersonalizeLocalTabLazyView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		((Activity) view.context).finish();
	}
}
