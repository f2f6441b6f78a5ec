/*
 * Rebuilds an AppInfo from a SerializableExpandAppInfo, then copies its cell position, span,
 * screen and container id onto the new object.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class ExpandedAppInfo extends AppInfo {

	public ExpandedAppInfo(SerializableExpandAppInfo sei) {
		super(sei);
		this.cellX = sei.cellX;
		this.cellY = sei.cellY;
		this.spanX = sei.spanX;
		this.spanY = sei.spanY;
		this.screen = sei.screen;
		this.container = sei.containerId;
	}

}
