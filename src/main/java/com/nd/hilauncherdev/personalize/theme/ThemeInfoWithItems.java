/*
 * ThemeInfo subclass that also holds its own item list, created empty.
 */
package com.nd.hilauncherdev.personalize.theme;

import java.util.ArrayList;

public class ThemeInfoWithItems extends ThemeInfo {
	private ArrayList items = new ArrayList();
}
