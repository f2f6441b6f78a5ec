/*
 * Switches the live wallpaper's weather scene. startWallpaper stores the weather type in
 * WallpaperPrefs, then starts LiveWallPaperService with an apply command and the stored wallpaper
 * path. initWithPath instead sends the init command through WallpaperHelper. Either way the engine
 * works from the weather type already saved in the preferences.
 */
package com.baidu.hilivewallpaper.ui;

import android.content.Context;
import android.content.Intent;

import com.baidu.hilivewallpaper.core.LiveWallPaperService;
import com.baidu.hilivewallpaper.core.WallpaperHelper;
import com.baidu.hilivewallpaper.util.WallpaperPrefs;

/**
 * 桌面的天气动态壁纸：按天气类型切换壁纸引擎中的天气场景。
 * 场景由 LiveWallPaperService 交给引擎(cocos2d-x)，引擎负责绘制。
 */
public class WeatherView {

	// 天气场景类型，与 WeatherController 的天气分组一一对应
	public static final int weatherSunny = 1;
	public static final int weatherCloudy = 2;
	public static final int weatherOvercast = 3;
	public static final int weatherSnow = 4;
	public static final int weatherHeavySnow = 5;
	public static final int weatherFog = 6;
	public static final int weatherStorm = 7;
	public static final int weatherThunderShower = 8;
	public static final int weatherHail = 9;
	public static final int weatherThunderstorm = 10;
	public static final int weatherSleet = 11;

	private final Context context;

	public WeatherView(Context context) {
		// Keeping the application context means a long-lived instance never holds an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 记下天气类型，并让 LiveWallPaperService 用当前壁纸路径重新应用壁纸，引擎随之换成该天气的场景
	 */
	public void startWallpaper(Context context, int weatherType) {
		// Saved before the service is started, so the apply command finds the new type.
		WallpaperPrefs.setCurrentWeather(context, weatherType);
		Intent intent = new Intent(context, LiveWallPaperService.class);
		intent.putExtra("cmdType", "apply");
		intent.putExtra("wallpaperPath", WallpaperPrefs.getCurrentWallpaperPath(context));
		context.startService(intent);
	}

	/**
	 * 天气城市换成 woeid 后，重新初始化动态壁纸，引擎按记下的天气类型加载场景
	 */
	public void initWithPath(String woeid) {
		// Sent with the application context kept since construction, while startWallpaper uses the
		// caller's context.
		WallpaperHelper.sendInitCommand(context);
	}
}
