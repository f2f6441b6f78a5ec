/*
 * Plain data holder for a theme bundle and its untyped list of items.
 */
package com.nd.hilauncherdev.personalize.model;

import java.util.ArrayList;

public class ThemeBundleInfo {
	public int id;
	public String name;
	public String author;
	public String path;
	public int count;
	
	public ArrayList items = new ArrayList();

}
