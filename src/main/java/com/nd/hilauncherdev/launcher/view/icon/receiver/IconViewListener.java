package com.nd.hilauncherdev.launcher.view.icon.receiver;

/**
 * 监听广播之后的事件
 * 
 */
public interface IconViewListener {

	/**
	 * 设置提示数目
	 * 
	 * @param count
	 */
	void setBadgeCount(int count);

	/**
	 * 刷新显示信息
	 */
	void refresh();
}
