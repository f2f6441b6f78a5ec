/*
 * Defines the intent action strings that tag launcher shortcuts and switches. Each one is the
 * app's package name plus a suffix. SwitchActionCommand and IntentSwitcherController match item
 * actions against them with String.equals, so changing a suffix stops items that already carry the
 * old string from matching.
 */
package com.nd.hilauncherdev.app;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

public class SwitchActions {
	public final static String openDrawer = AppContextProvider.packageName + ".OPEN_DRAWER";
	
	/**
	 * Toggled from any context by SwitchActionCommand, along with gpsTri and wifiModeTri.
	 */
	public final static String settingConnData = AppContextProvider.packageName + ".SETTING_CONN_DATA";
	
	public final static String settingFlyMode = AppContextProvider.packageName + ".SETTING_FLY_MODE";
	
	public final static String settingAutorotate = AppContextProvider.packageName + ".SETTING_AUTOROTATE";
	
	public final static String settingWidgetOffscreen = AppContextProvider.packageName + ".SETTING_WIDGET_OFFSCREEN";
	
	/**
	 * Handled by SwitchActionCommand only when the caller is the Launcher.
	 */
	public final static String settingWidgetFlashlight = AppContextProvider.packageName + ".SETTING_WIDGET_FLASHLIGHT";

	/** 铃音模式总开关. */
	public final static String silenceModeTri = AppContextProvider.packageName + ".SILENCE_MODE_TRI";
	
	/** 震动模式总开关. */
	public final static String vibrationModeTri = AppContextProvider.packageName + ".VIBRATION_MODE_TRI";
	
	/** 蓝牙总开关. */
	public final static String bluetoothTri = AppContextProvider.packageName + ".BLUETOOTH_TRI";
	
	/** GPS总开关. */
	public final static String gpsTri = AppContextProvider.packageName + ".GPS_TRI";
	
	/** WiFi模式总开关. */
	public final static String wifiModeTri = AppContextProvider.packageName + ".WIFI_MODE_TRI";
	
	/** 亮度总开关. */
	public final static String brightnessTri = AppContextProvider.packageName + ".BRIGHTNEES_TRI";
	
	/** 亮度自动切换 **/
	public final static String brightnessAutomaticSwitch = AppContextProvider.packageName + ".BRIGHTNEES_AUTOMATIC_SWITCH"; 
	
	/**桌面快捷方式且图标资源变更后更新相关UI **/
	public final static String refreshShortcutUi = AppContextProvider.packageName + ".REFRESH_SHORTCUT_UI";

	/** 开关状态变化广播: the switch panel and grid refresh on it. */
	public final static String toggleStateChanged = AppContextProvider.packageName + ".TOGGLE_STATE_CHANGED";

	/**
	 * From here on the suffixes are lowercase. Matching is case-sensitive, so ".beauty" would
	 * never match ".BEAUTY".
	 */
	public final static String beauty = AppContextProvider.packageName + ".beauty";
	
	/** 反馈 */
	public final static String feedback = AppContextProvider.packageName + ".feedback";
	
	/** 系统设置 */
	public final static String systemSetting = AppContextProvider.packageName + ".systemsetting";
	
	/** 更多 */
	public final static String more = AppContextProvider.packageName + ".more";
	
	/** 电池管理 */
	public final static String battery = AppContextProvider.packageName + ".battery";
	
	/** 程序管理 */
	public final static String appManager = AppContextProvider.packageName + ".appmanager";
	
	/** 清理大师 */
	public final static String cleaner = AppContextProvider.packageName + ".cleaner";
	
	/** 老虎机 */
	public final static String slotMachine = AppContextProvider.packageName + ".slotmachine";

	/** 截屏 */
	public final static String screenCapture = AppContextProvider.packageName + ".screencapture";
}
