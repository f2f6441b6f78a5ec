/*
 * Declares how to start plugin activities with a request code and uniqueness flag, and how to
 * start or stop plugin services.
 */
package com.baidu.dynamicloader.interfaces;

import android.content.ComponentName;
import android.content.Intent;

public interface IContextBase {
	void startPluginActivity(Intent intent, int requestCode,
			boolean isUnique);

	public ComponentName startPluginService(Intent intent);

	public boolean stopPluginService(Intent intent);
}
