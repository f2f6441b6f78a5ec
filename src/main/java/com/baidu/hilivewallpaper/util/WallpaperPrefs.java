/*
 * Reads and writes wallpaper settings in the "livedataprefs" SharedPreferences file, opened with
 * MODE_MULTI_PROCESS and shared by the service, the launcher helper and the theme receiver. The
 * settings are the current wallpaper directory, the current weather type, and whether to follow
 * launcher skin changes. It also builds fixed paths under external storage.
 */
package com.baidu.hilivewallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class WallpaperPrefs {
	
	public static String stopWallpaperPathKey = "current_stopwallpaper_path";
	public static String currentWallpaperPathKey = "current_wallpaper_path";
	public static String currentWeatherKey = "wallpaper_current_weather";
	public static String lastWeatherKey = "wallpaper_last_weather";
	
	/**
	 * Computed once, when the class loads.
	 */
	public final static String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
	
    public final static String liveThemeInfoDir = externalStorageDir +"/PandaHome2" + "/livethemeinfo";
    public final static String curLiveThemeInfoFile = liveThemeInfoDir + "/curlivethemeinfo.txt";
    
	public static boolean isFollowLauncherChangeSkin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("livedataprefs", Context.MODE_MULTI_PROCESS);
		// Defaults to true, so following launcher skin changes stays on until it is set to false.
		return prefs.getBoolean("livewallpaper_follow_launcher_change_skin", true);
	}
	
	public static String getCurrentWallpaperPath(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("livedataprefs", Context.MODE_MULTI_PROCESS);
		// Returns "" when no path has been saved yet.
		return prefs.getString(currentWallpaperPathKey, "");
	}
	
	public static void setCurrentWallpaperPath(Context context, String currentWallpaperPath) {
		SharedPreferences prefs = context.getSharedPreferences("livedataprefs", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(currentWallpaperPathKey, currentWallpaperPath);
		// commit writes synchronously, so the path is saved before WallpaperLauncher goes on to
		// start the service.
		editor.commit();
	}

	/**
	 * 动态壁纸当前的天气类型(WeatherView.weatherSunny 等)，没有时为 -1
	 */
	public static int getCurrentWeather(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("livedataprefs", Context.MODE_MULTI_PROCESS);
		// Returns -1 until a weather type has been stored; the service passes this number to the
		// engine as a string.
		return prefs.getInt(currentWeatherKey, -1);
	}

	public static void setCurrentWeather(Context context, int weatherType) {
		SharedPreferences prefs = context.getSharedPreferences("livedataprefs", Context.MODE_MULTI_PROCESS);
		prefs.edit().putInt(currentWeatherKey, weatherType).commit();
	}
}
