/*
 * Contract for one selectable settings page: its title, preference layout, tick binding and click
 * handling.
 */
package com.nd.hilauncherdev.settings;

import android.preference.Preference;

/**
 * SettingsItemSelectActivity中的各个选项，以便于实现扩展
 */
interface ItemSelectOption {
	int getTitleResId();
	int getLayoutResId();
	void bindOptions(SettingsItemSelectActivity activity);
	void onOptionSelected(Preference preference);
}
