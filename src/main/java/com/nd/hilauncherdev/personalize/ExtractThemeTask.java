package com.nd.hilauncherdev.personalize;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;

import java.io.File;

/**
 * Work of the "Extract theme pack" dialog (run by LoadingDialog2 off the UI thread): imports the
 * picked theme pack into the theme folder and, when it is a theme, tells the local theme list
 * (ThemeConstants.ACTION_THEME_UPDATED) so it shows the new theme.
 */
class ExtractThemeTask implements View.OnClickListener {

	final PersonalizeLocalMainActivity activity;
	final Object selection;
	final Context appContext;

	ExtractThemeTask(PersonalizeLocalMainActivity activity, Object selection, Context appContext) {
		this.activity = activity;
		this.selection = selection;
		this.appContext = appContext;
	}

	@Override
	public void onClick(View v) {
		if (ThemeManager.getInstance().importTheme(appContext, (File) selection) != null) {
			appContext.sendBroadcast(new Intent(ThemeConstants.ACTION_THEME_UPDATED));
		}
	}
}
