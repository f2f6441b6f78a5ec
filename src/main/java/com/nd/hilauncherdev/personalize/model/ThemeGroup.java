/*
 * Titled group of themes in an untyped list that starts empty.
 */
package com.nd.hilauncherdev.personalize.model;

import java.util.ArrayList;
import java.util.List;

public class ThemeGroup {
	public String title;
	public List themes = new ArrayList();
}
