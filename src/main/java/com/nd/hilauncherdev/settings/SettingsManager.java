/*
 * Keeps the launcher's desktop settings as a lazily created singleton over the SharedPreferences
 * that LauncherSettings supplies. Most values are read once in the constructor into fields; their
 * getters return the field and their setters update it and commit the same key synchronously.
 * Values written to those keys by other code are therefore not seen by these getters. A few
 * getters read the preferences on every call instead. One change listener registered on the
 * preferences forwards each changed key to the PrefChangeListener registered for that key.
 */
package com.nd.hilauncherdev.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 桌面设置管理单例
 */
public class SettingsManager extends LauncherSettings {

	/**
	 * One listener per key: registering a second listener for a key replaces the first. Static, so
	 * it is shared by any instance.
	 */
	static Map<String, PrefChangeListener> listeners = new HashMap<String, PrefChangeListener>();
	private static SharedPreferences prefs;
	/**
	 * Held in a static field because SharedPreferences keeps only a weak reference to registered
	 * listeners; without it the listener could be collected and stop firing.
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	
	private boolean gestureUp;
	private boolean gestureDown;
	private boolean doubleFingerOut;
	private boolean gestureDoubleClick;
	private boolean cardScreen;
	private boolean dynamicWallpaper;
	private boolean navigation;
	private boolean folderInnerRecommend;
	private boolean dynamicWeather;
	private boolean lockScreenCircleAnimation;
	private int doubleClickMode;
	
	private String particleEffectThemeId;	//粒子特效主题
	private int particleEffect;	// 粒子特效选项
	
	private boolean wallpaperGrayBlack;
	
	private String defaultHomeUrl;	//主页url

	private static SettingsManager instance = null;
	/**
	 * prefs is assigned before the constructor runs, since the constructor reads every cached
	 * value from it; both are created at most once, under the class lock.
	 */
	public synchronized static SettingsManager getInstance2() {
		if (prefs == null) {
			prefs = LauncherSettings.getInstance().getPreferences();
		}
		if (instance == null) {
			instance = new SettingsManager();
		} 
		return instance;
	}
	private SettingsManager() {
		this(LauncherConfig.getContext());
	}
	/**
	 * Precondition: the static prefs must already be assigned, as getInstance2 ensures.
	 */
	protected SettingsManager(Context context) {
		super(context);
		
		// Each key is read with its own default, used only when the key has never been stored.
		gestureUp = prefs.getBoolean("setting_gesture_up", true);
		gestureDown = prefs.getBoolean("setting_gesture_down", true);
		doubleFingerOut = prefs.getBoolean("setting_gesture_double_finger_out", true);
		gestureDoubleClick = prefs.getBoolean("setting_gesture_double_click", false);
		cardScreen = prefs.getBoolean("setting_card_screen", true);
		navigation = prefs.getBoolean("setting_navigation", true);
		dynamicWallpaper = prefs.getBoolean("setting_dynamic_wallpaper", false);
		dynamicWeather = prefs.getBoolean("setting_dynamic_weather", false);
		lockScreenCircleAnimation = prefs.getBoolean("setting_lock_screen_circle_animation", false);
		// Only the default differs by channel: channel type 1 starts with folder recommendations
		// off, any other with them on; a stored value wins either way.
		if (ChannelLoader.channelType == 1) {
			folderInnerRecommend = prefs.getBoolean("setting_folder_inner_recommend", false);
		} else {
			folderInnerRecommend = prefs.getBoolean("setting_folder_inner_recommend", true);
		}
		particleEffectThemeId = prefs.getString("settings_particle_effect_theme_id","0");
		// The effect is stored as a string and must parse as a decimal integer; setParticleEffect
		// writes it the same way, e.g. 3 is stored as "3".
		particleEffect = Integer.parseInt(prefs.getString("settings_particle_effect","0"));
		wallpaperGrayBlack = prefs.getBoolean("wallpaper_gray_black", true);
		doubleClickMode = prefs.getInt("setting_gesture_double_click_mode", 0);
		
		prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
					String key) {
				// Keys with no registered listener are ignored.
				PrefChangeListener listener = listeners.get(key);
				if (listener != null) {
					listener.onPreferenceValueChanged(sharedPreferences, key);
				}
			}
		};
		
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		
		// The home URL is cached once like the other fields and has no setter here.
		defaultHomeUrl = prefs.getString("settings_advanced_browser_default_home_url", "http://url.example/iIBnQz");
	}
	
	public void registerListener(String key, PrefChangeListener listener) {
		listeners.put(key, listener);
	}
	
	public boolean getGestureUp() {
		return gestureUp;
	}

	public void setGestureUp(boolean gestureUp) {
		this.gestureUp = gestureUp;
		prefs.edit().putBoolean("setting_gesture_up", gestureUp).commit();
	}

	public boolean getGestureDown() {
		return gestureDown;
	}

	public void setGestureDown(boolean gestureDown) {
		this.gestureDown = gestureDown;
		prefs.edit().putBoolean("setting_gesture_down", gestureDown).commit();
	}
	
	public boolean getDoubleFingerOut() {
		return doubleFingerOut;
	}

	public void setDoubleFingerOut(boolean doubleFingerOut) {
		this.doubleFingerOut = doubleFingerOut;
		prefs.edit().putBoolean("setting_gesture_double_finger_out", doubleFingerOut).commit();
	}

	public boolean getGestureDoubleClick() {
		return gestureDoubleClick;
	}

	
	public void setGestureDoubleClick(boolean gestureDoubleClick) {
		this.gestureDoubleClick = gestureDoubleClick;
		prefs.edit().putBoolean("setting_gesture_double_click", gestureDoubleClick).commit();
	}
	
	public boolean getCardScreen() {
		return cardScreen;
	}
	
	public void setCardScreen(boolean cardScreen) {
		this.cardScreen = cardScreen;
		prefs.edit().putBoolean("setting_card_screen", cardScreen).commit();
	}
	
	public boolean getDynamicWallpaper() {
		return dynamicWallpaper;
	}
	
	public void setDynamicWallpaper(boolean dynamicWallpaper) {
		this.dynamicWallpaper = dynamicWallpaper;
		prefs.edit().putBoolean("setting_dynamic_wallpaper", dynamicWallpaper).commit();
	}
	
	public boolean getDynamicWeather() {
		return dynamicWeather;
	}
	
	public void setDynamicWeather(boolean dynamicWeather) {
		this.dynamicWeather = dynamicWeather;
		prefs.edit().putBoolean("setting_dynamic_weather", dynamicWeather).commit();
	}
	
	public boolean getLockScreenCircleAnimation() {
		return lockScreenCircleAnimation;
	}
	
	public void setLockScreenCircleAnimation(boolean lockScreenCircleAnimation) {
		this.lockScreenCircleAnimation = lockScreenCircleAnimation;
		prefs.edit().putBoolean("setting_lock_screen_circle_animation", lockScreenCircleAnimation).commit();
		// Besides its own key, the value is mirrored into AppPrefs.
		AppPrefs.getInstance().setLockScreenSo(lockScreenCircleAnimation);
	}

	public boolean getFolderInnerRecommend() {
		return folderInnerRecommend;
	}
	public void setFolderInnerRecommend(boolean folderInnerRecommend) {
		this.folderInnerRecommend = folderInnerRecommend;
		prefs.edit().putBoolean("setting_folder_inner_recommend", folderInnerRecommend).commit();
	}

	public int getDoubleClickMode() {
		return doubleClickMode;
	}
	
	public void setDoubleClickMode(int mode) {
		this.doubleClickMode = mode;
		// No range check; the select page writes only 0, 1 or 2.
		prefs.edit().putInt("setting_gesture_double_click_mode", doubleClickMode).commit();
	}

	public String getParticleEffectThemeId() {
		return particleEffectThemeId;
	}

	public void setParticleEffectThemeId(String particleEffectThemeId) {
		this.particleEffectThemeId = particleEffectThemeId;
		prefs.edit().putString("settings_particle_effect_theme_id",particleEffectThemeId).commit();
	}

	public int getParticleEffect() {
		return particleEffect;
	}

	public void setParticleEffect(int particleEffect) {
		this.particleEffect = particleEffect;
		prefs.edit().putString("settings_particle_effect",String.valueOf(particleEffect)).commit();
	}

	public boolean isWallpaperGrayBlack() {
		return wallpaperGrayBlack;
	}

	public void setWallpaperGrayBlack(boolean grayBlack) {
		this.wallpaperGrayBlack = grayBlack;
		prefs.edit().putBoolean("wallpaper_gray_black", grayBlack).commit();
	}
	
	/**
	 * 是否启用导航返回键设置(默认是)
	 */
	public boolean getNavigationBackPress() {
		// Read from prefs on each call rather than cached, so a change by any writer shows at
		// once; defaults to true.
		return prefs.getBoolean("settings_navigation_back_press", true);
	}
	
	/**
	 * Writes the given value; nothing is cached, so getNavigationBackPress sees it on its next
	 * call.
	 */
	public void setNavigationBackPress(boolean default_value) {
		prefs.edit().putBoolean("settings_navigation_back_press", default_value).commit();
	}
	
	/**
	 * 获取主页url
	 */
	public String getDefaultHomeUrl() {
		return defaultHomeUrl;
	}

	/**
	 * 返回键是否在桌面和导航页之间切换 (the navigation back-key setting)
	 */
	public boolean isNavigationEnabled() {
		// Reads the back-press key, not the cached navigation field.
		return getNavigationBackPress();
	}

	/**
	 * 壁纸是否偏暗: the brightness check of the wallpaper keeps it in wallpaper_gray_black.
	 */
	public boolean isDarkWallpaper() {
		// Returns the cached wallpaper_gray_black value, which is true when the key was never
		// stored.
		return isWallpaperGrayBlack();
	}

	/**
	 * 页面指示灯样式, for BaseLineLightBar.setTheme: 0 on a dark wallpaper, 2 otherwise.
	 */
	public int getLightbarTheme() {
		// Example: with the default dark value this returns 0, so isSimpleLightbar is true; after
		// setWallpaperGrayBlack(false) it returns 2.
		return isDarkWallpaper() ? 0 : 2;
	}

	/**
	 * Whether the lightbar takes its plain style 0.
	 */
	public boolean isSimpleLightbar() {
		return getLightbarTheme() == 0;
	}

	/**
	 * Whether the user chose the app name colour; while false it follows the wallpaper.
	 */
	public boolean isCustomTextColorEnabled() {
		// Read uncached; defaults to false.
		return prefs.getBoolean("settings_font_custom_color", false);
	}

	/**
	 * 桌面文字颜色: the app name colour.
	 */
	public void setTextColor(int color) {
		setAppColor(color);
	}

	/**
	 * Widgets draw white text on a dark wallpaper.
	 */
	public boolean isLightTextColor() {
		// Equal to isDarkWallpaper, hence true by default.
		return isDarkWallpaper();
	}

	/**
	 * Same as isLightTextColor.
	 */
	public boolean useWhiteTextColor() {
		return isLightTextColor();
	}

	/**
	 * Same as isLightTextColor.
	 */
	public boolean isLightTheme() {
		return isLightTextColor();
	}

	/**
	 * 图标调色: whether the theme's icon mask is applied to the icons.
	 */
	public boolean isIconStyleEnabled() {
		return isIconMaskSwitch();
	}

	/**
	 * 桌面文字阴影
	 */
	public boolean isTextShadowEnabled() {
		// Uncached like the other direct reads; shadows default to on.
		return prefs.getBoolean("settings_font_text_shadow", true);
	}

	/**
	 * 桌面跳转浏览器开关: whether web links from the desktop open in the browser.
	 */
	public boolean isWebOpenEnabled() {
		// Uncached; defaults to true.
		return prefs.getBoolean("settings_advanced_browser_web_open", true);
	}
}
