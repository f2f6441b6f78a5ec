package com.nd.hilauncherdev.personalize;

import android.app.Activity;
import android.view.View;

/**
 * Menu button of PersonalizeLocalTabLazyView's header: opens the screen's options menu (in
 * PersonalizeLocalMainActivity, the theme pack picker).
 */
class HeaderMenuClickListener implements View.OnClickListener {

	final PersonalizeLocalTabLazyView view;

	HeaderMenuClickListener(PersonalizeLocalTabLazyView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		((Activity) view.context).openOptionsMenu();
	}
}
