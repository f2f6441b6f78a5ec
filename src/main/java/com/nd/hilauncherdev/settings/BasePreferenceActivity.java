/*
 * Base preference screen that sends preference clicks to one hook, handlePreferenceClick, which
 * calls onClicked only on ClickablePreference items and ignores every other preference type.
 * Clicks arrive either from the preference tree or from a preference that uses this activity as
 * its click listener.
 */
package com.nd.hilauncherdev.settings;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.nd.hilauncherdev.framework.view.preference.ClickablePreference;

public class BasePreferenceActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		handlePreferenceClick(preference);
		// Returning super's result keeps the default handling, such as opening nested screens,
		// after the custom hook has run.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		handlePreferenceClick(preference);
		// Returning true marks the click handled, so Preference does not go on to dispatch
		// onPreferenceTreeClick and the hook runs once per tap.
		return true;
	}

	public void handlePreferenceClick(Preference preference) {
		// Any preference that is not a ClickablePreference, including null, is skipped.
		if (preference instanceof ClickablePreference) {
			ClickablePreference myPreference = (ClickablePreference) preference;
			myPreference.onClicked();
		}
	}
}
