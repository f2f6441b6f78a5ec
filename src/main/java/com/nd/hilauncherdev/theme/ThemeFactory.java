/*
 * Subclasses decide which ThemeItem createTheme builds. The shared applyTheme only stores inc as
 * the current theme id in ThemeConfig, and only when isSetupTheme is true; the other flags are
 * left for overriding subclasses.
 */
package com.nd.hilauncherdev.theme;

import android.content.Context;

import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.data.ThemeItem;

/**
 * 创建与应用主题；桌面的子类决定主题项的具体类型。
 */
public abstract class ThemeFactory {

	/**
	 * @param id 主题 id
	 * @param isApplying true 时读取已安装（ThemeDatabase 中）的主题
	 */
	public abstract ThemeItem createTheme(String id, boolean isApplying);

	/**
	 * 把主题 inc 记为当前主题（isSetupTheme 时）。其余各项说明本次应用涉及的部分，供子类处理。
	 */
	public void applyTheme(Context context, String inc, boolean isSetupIcons, boolean isSetupLockScreen, boolean isSetupTheme,
			boolean isSetup2DDeskTop, boolean isSetup3DDeskTop, boolean isSetupLauncherMenu,
			boolean isSetupScreenEffect) {
		if (isSetupTheme) {
			ThemeConfig.getInstance(context).setCurrentThemeId(inc);
		}
	}
}
