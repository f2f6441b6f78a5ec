/*
 * Controls paged screens: scroll and drag toggles, refresh, current screen index and screen count.
 */
package com.nd.hilauncherdev.launcher;

public interface ScreenController {

	//滚动屏控制
	void setScrollEnabled(boolean enabled);
	void setDragEnabled(boolean enabled);
	
	//刷新屏幕上内容
	void refresh();
	
	//获取当前屏幕
	int getCurrentScreen();
	
	//获取屏幕数
	int getScreenCount();

}
