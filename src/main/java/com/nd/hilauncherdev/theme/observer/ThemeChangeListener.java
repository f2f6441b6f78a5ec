package com.nd.hilauncherdev.theme.observer;

/**
 * 主题切换监听。通过 ThemeManager.register 登记，主题应用后被调用。
 */
public interface ThemeChangeListener {

	/**
	 * 当前主题已切换，按新主题刷新自身
	 */
	void applyTheme();
}
