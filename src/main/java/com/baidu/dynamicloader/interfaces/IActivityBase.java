/*
 * Declares what an activity base exposes: start a plugin from a jar path and package name, start
 * plugin activities and services, report a theme.
 */
package com.baidu.dynamicloader.interfaces;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public interface IActivityBase {

	void startPlugin(String jarFilePath, String pkgName, Bundle savedInstanceState, Intent intent);

	void startPluginActivity(Intent intent, int requestCode,
			boolean isUnique);

	ComponentName startPluginService(Intent intent);

	boolean stopPluginService(Intent intent);
	
	int getDefinedTheme();
}
