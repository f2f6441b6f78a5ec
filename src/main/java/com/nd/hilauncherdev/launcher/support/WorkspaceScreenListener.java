package com.nd.hilauncherdev.launcher.support;

/**
 * 桌面屏幕变化事件通知
 */
public interface WorkspaceScreenListener {

	/**
	 * 滚动后变为当前屏
	 */
	public void onWorkspaceCurrentScreen();

	/**
	 * 从当前屏滚走
	 */
	public void offWorkspaceCurrentScreen();
}
