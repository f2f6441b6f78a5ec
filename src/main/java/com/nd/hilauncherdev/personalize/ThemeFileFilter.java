package com.nd.hilauncherdev.personalize;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets the theme file picker of PersonalizeLocalMainActivity list only theme packs (.apt).
 */
class ThemeFileFilter implements FileFilter {

	final PersonalizeLocalMainActivity activity;

	ThemeFileFilter(PersonalizeLocalMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		return file.getName().toLowerCase().endsWith(".apt");
	}
}
