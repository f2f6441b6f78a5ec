/*
 * Applies themes through ThemeManager, reads the current theme id from the "config" preferences,
 * and turns any broadcast it receives into ACTION_THEME_CHANGED. A theme id of "0" marks the
 * launcher's own default theme, both when applying and as the fallback when nothing is stored.
 * Both apply methods are static synchronized, so theme applications run one at a time on the class
 * lock.
 */
package com.nd.hilauncherdev.personalize.theme.shop.shop3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;

/**
 * 主题应用管理类
 * 
 * 
 */
public class ThemeApplier {

	public static boolean themeApplying = false;

	private static PackageManager packageManager = null;

	/**
	 * 应用主题，并发送广播
	 * 
	 * @param context
	 * @param themeId
	 *            主题ID
	 * @param reset
	 * @param layoutApply
	 * @param applyLockScreen
	 */
	public synchronized static void applyTheme(Context context, String themeId, boolean reset,
			boolean layoutApply, boolean applyLockScreen) {
		// Always asks for the broadcast; use applyThemeFull to suppress it.
		applyThemeFull(context, themeId, reset, layoutApply, applyLockScreen, true);
	}

	/**
	 * 应用主题
	 * 
	 * @param context
	 * @param themeId
	 *            主题ID
	 * @param reset
	 * @param layoutApply
	 * @param applyLockScreen
	 * @param sendBroadcast
	 */
	public synchronized static void applyThemeFull(Context context, String themeId, boolean reset,
			boolean layoutApply, boolean applyLockScreen, boolean sendBroadcast) {
		// 是否是本应用默认主题
		LauncherConfig.isDefaultTheme = "0".equals(themeId);
		// The default-theme flag is set before this call, so it already matches themeId while
		// ThemeManager applies the theme; the sixth argument is fixed to false.
		ThemeManager.getInstance().applyTheme(context, themeId, reset, layoutApply, applyLockScreen, false,
				sendBroadcast);
	}

	public static String getCurrentThemeId(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		// An unset key yields "0", the default theme id.
		return sp.getString("themeId", "0");
	}

	/**
	 * 导入主题时正在使用的主题 id（"0" 为默认主题，导入后不必重新应用）
	 */
	public static String getImportSetting(Context mContext) {
		// Returns the same value as getCurrentThemeId.
		return getCurrentThemeId(mContext);
	}

	public static BroadcastReceiver themeChangeReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			// Whatever action the intent carries, the receiver re-sends it as
			// ACTION_THEME_CHANGED.
			context.sendBroadcast(new Intent(ThemeConstants.ACTION_THEME_CHANGED));
		}
	};

}
