/*
 * Stores and looks up an Application object keyed by plugin file path.
 */
package com.baidu.dynamicloader.interfaces;

import android.app.Application;

public interface IPluginApplication {
	public void setPluginApplication(String filePath, Application app);

	public Application getPluginApplication(String filePath);
}
