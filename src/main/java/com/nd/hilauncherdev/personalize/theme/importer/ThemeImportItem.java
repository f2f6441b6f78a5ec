/*
 * One module directory waiting for import, with its category and owning task.
 */
package com.nd.hilauncherdev.personalize.theme.importer;

import java.io.File;

class ThemeImportItem {
	public String category;
	public File themeDir;
	final ThemeApplyTask owner;

	ThemeImportItem(ThemeApplyTask owner) {
		this.owner = owner;
	}
}
