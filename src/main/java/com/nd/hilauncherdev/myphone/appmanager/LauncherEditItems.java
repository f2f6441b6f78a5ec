package com.nd.hilauncherdev.myphone.appmanager;

/**
 * A pair of sizes in bytes shown by the app manager: a whole and what of it is free.
 */
public class LauncherEditItems {
	public long totalSize;
	public long freeSize;
}
