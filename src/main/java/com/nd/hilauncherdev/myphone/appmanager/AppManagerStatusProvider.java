package com.nd.hilauncherdev.myphone.appmanager;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.List;

/**
 * 存储状态: the phone's storage and how much of it the installed apps take. Both reads may be
 * slow, so callers run them off the main thread.
 */
public class AppManagerStatusProvider {

	/**
	 * Share of the phone storage the installed apps take, in percent; set by getTotalAppsSize.
	 */
	public static int secondPercentage;

	/**
	 * Size and free space of the phone's data storage.
	 */
	public static LauncherEditItems getDataSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		LauncherEditItems items = new LauncherEditItems();
		items.totalSize = stat.getTotalBytes();
		items.freeSize = stat.getAvailableBytes();
		return items;
	}

	/**
	 * Size of the installed apps' packages as totalSize, with the storage's free space; also sets
	 * secondPercentage to the apps' share of the storage.
	 */
	public static LauncherEditItems getTotalAppsSize() {
		Context context = ActivityThread.currentApplication();
		List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
		long size = 0;
		for (ApplicationInfo app : apps) {
			if (app.sourceDir != null) {
				size += new File(app.sourceDir).length();
			}
		}
		LauncherEditItems data = getDataSize();
		LauncherEditItems items = new LauncherEditItems();
		items.totalSize = size;
		items.freeSize = data.freeSize;
		secondPercentage = data.totalSize > 0 ? (int) (size * 100 / data.totalSize) : 0;
		return items;
	}
}
