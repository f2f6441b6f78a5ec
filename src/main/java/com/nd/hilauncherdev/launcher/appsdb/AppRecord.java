/*
 * Plain mutable pair of a title and a count, with public fields and no logic.
 */
package com.nd.hilauncherdev.launcher.appsdb;

public class AppRecord {

	public String title;
	public int count;
	
}
