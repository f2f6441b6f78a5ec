/*
 * Holds one day's sunrise and sunset as millisecond timestamps, starting at today's 06:00 and
 * 18:00 local time until the setters replace them.
 */
package com.nd.hilauncherdev.weather.app.model;

import java.util.Calendar;

/**
 * 日出、日落时间(毫秒时间戳)。没有预报数据时为今天 06:00 日出、18:00 日落。
 */
public class SunTimes {

	private long sunrise;
	private long sunset;

	private SunTimes() {
		// Calendar.getInstance uses the default time zone, so the defaults are local clock times.
		Calendar calendar = Calendar.getInstance();
		// Clearing minutes, seconds and milliseconds first makes both times fall exactly on the
		// hour; at 14:37:12.5 the sunrise becomes 06:00:00.000 of the same day.
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 6);
		sunrise = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 18);
		sunset = calendar.getTimeInMillis();
	}

	public static SunTimes create() {
		return new SunTimes();
	}

	/**
	 * 默认的日出日落时间：今天 06:00 与 18:00
	 */
	public static SunTimes getDefault() {
		return new SunTimes();
	}

	public long getSunrise() {
		return sunrise;
	}

	public void setSunrise(long sunrise) {
		this.sunrise = sunrise;
	}

	public long getSunset() {
		return sunset;
	}

	public void setSunset(long sunset) {
		this.sunset = sunset;
	}
}
