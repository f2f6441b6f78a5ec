/*
 * Maps a weather type to an icon drawable, bitmap or text, and a cursor to a time bitmap. Icons
 * are loaded from a fixed theme path through DrawableLoader. Weather lookups take two steps:
 * convertIconIndex maps the type through the weather_type_convert_icon_index resource array, then
 * the result indexes either the icon name table or the text array. An out-of-range index at either
 * step falls back to 0, while getTimeBitmap returns null instead.
 */
package com.nd.hilauncherdev.weather.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DrawableLoader;

/**
 * 
 * 天气图标
 * 
 */
public class WeatherIconResources {

	/* 主题中天气图标名称 */
	private static final String[] weatherIconNames = new String[] {
			"hwsl_weather_0.png", "hwsl_weather_1.png", "hwsl_weather_2.png",
			"hwsl_weather_3.png", "hwsl_weather_4.png", "hwsl_weather_5.png",
			"hwsl_weather_6.png", "hwsl_weather_7.png", "hwsl_weather_8.png",
			"hwsl_weather_9.png", "hwsl_weather_10.png", "hwsl_weather_11.png",
			"hwsl_weather_12.png", "hwsl_weather_13.png", "hwsl_weather_14.png",
			"hwsl_weather_15.png", "hwsl_weather_16.png", };

	/* 主题中时间图标名称 */
	private static final String[] timeIconNames = new String[] {
			"hwsl_time_0.png", "hwsl_time_1.png", "hwsl_time_2.png",
			"hwsl_time_3.png", "hwsl_time_4.png", "hwsl_time_5.png",
			"hwsl_time_6.png", "hwsl_time_7.png", "hwsl_time_8.png",
			"hwsl_time_9.png", "hwsl_time_dot.png", };

	public static int convertIconIndex(Context context, int iconIndex) {
		int[] weatherTypeForIcon = context.getResources().getIntArray(
				R.array.weather_type_convert_icon_index);
		// A negative or too-large type is treated as type 0, so bad input still yields whatever
		// entry 0 of the array holds.
		if (iconIndex < 0 || iconIndex >= weatherTypeForIcon.length) {
			iconIndex = 0;
		}
		return weatherTypeForIcon[iconIndex];
	}

	private static Drawable loadIconDrawable(Context context, String iconName) {
		return DrawableLoader.loadDrawable(context, "Lock/LockQuickMake/0/" + iconName);
	}

	public static Drawable getWeatherIcon(Context context, int iconType) {
		iconType = convertIconIndex(context, iconType);
		// The mapped value is checked again because the resource array may hold numbers outside
		// the 17 icon names.
		if (iconType < 0 || iconType >= weatherIconNames.length) {
			iconType = 0;
		}
		return loadIconDrawable(context, weatherIconNames[iconType]);
	}
	
	private static Bitmap loadBitmap(Context context, String iconName) {
		Drawable defaultDrawable = loadIconDrawable(context, iconName);
		// The loaded drawable must be a BitmapDrawable for this cast to succeed.
		return ((BitmapDrawable) defaultDrawable)
				.getBitmap();
	}
	
	public static Bitmap getWeatherBitmap(Context context, int iconType) {
		Drawable weatherIcon = getWeatherIcon(context, iconType);
		return ((BitmapDrawable) weatherIcon)
		.getBitmap();
	}

	public static String getWeatherText(Context context, int iconType) {
		String[] weatherTypeForText = context.getResources().getStringArray(
				R.array.weather_type_convert_texts);

		iconType = convertIconIndex(context, iconType);

		// The text array is indexed by the converted value, not by the caller's type.
		if (iconType < 0 || iconType >= weatherTypeForText.length) {
			iconType = 0;
		}
		return weatherTypeForText[iconType];
	}

	public static Bitmap getTimeBitmap(Context context, int cursor) {

		// Valid cursors run from 0 to 10, the size of the time name table minus one.
		if (cursor < 0 || cursor >= timeIconNames.length) {
			return null;
		}
		return loadBitmap(context, timeIconNames[cursor]);
	}

}
