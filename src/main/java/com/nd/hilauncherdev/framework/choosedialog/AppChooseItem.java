/*
 * Pairs one app with its checked flag for a chooser grid cell. The view type is 0 and isFixed
 * returns false, so the comparator's fixed-item branches do not apply to this class.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import com.nd.hilauncherdev.framework.view.commonsliding.model.CommonSlidingData;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class AppChooseItem implements CommonSlidingData {	
	public AppInfo appInfo;
	public boolean selected = false;
	
	public AppChooseItem() {}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public void setViewType(int t) {}

	public boolean isFixed() {
		return false;
	}
}
