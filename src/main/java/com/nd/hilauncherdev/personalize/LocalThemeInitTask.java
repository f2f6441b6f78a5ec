package com.nd.hilauncherdev.personalize;

import com.nd.hilauncherdev.theme.ThemeManager;

/**
 * Run off the UI thread when PersonalizeLocalMainActivity opens: makes sure the theme folder
 * exists and that the current theme is still installed (else the default theme becomes current).
 */
class LocalThemeInitTask implements Runnable {

	final PersonalizeLocalMainActivity activity;

	LocalThemeInitTask(PersonalizeLocalMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ThemeManager.getInstance().initDefaultTheme();
	}
}
