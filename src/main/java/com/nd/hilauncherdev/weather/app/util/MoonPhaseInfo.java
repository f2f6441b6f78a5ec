/*
 * Computes the moon's age in whole days for a given time, from the time elapsed since a fixed
 * reference new moon taken modulo the synodic month.
 */
package com.nd.hilauncherdev.weather.app.util;

/**
 * 月相：某一时刻的月龄(距上一次新月的天数，0 到 29)。
 */
public class MoonPhaseInfo {

	/**
	 * 朔望月长度(天)
	 */
	private static final double SYNODIC_MONTH = 29.530588853;

	/**
	 * 参考新月：2000-01-06 18:14 UTC
	 */
	private static final long REFERENCE_NEW_MOON = 947182440000L;

	private static final double DAY_MILLIS = 24 * 60 * 60 * 1000d;

	private final int moonAge;

	/**
	 * @param timeMillis 时刻
	 * @param rounded true 时月龄四舍五入，false 时取整数天(去掉小数)
	 */
	public MoonPhaseInfo(long timeMillis, boolean rounded) {
		// Elapsed days may be negative for a time before the reference.
		double days = (timeMillis - REFERENCE_NEW_MOON) / DAY_MILLIS;
		double age = days % SYNODIC_MONTH;
		// Java's % keeps the sign of the dividend, so one day before the reference gives -1, and
		// adding a month makes it 28.53.
		if (age < 0) {
			age += SYNODIC_MONTH;
		}
		// For an age of 28.53, rounding gives 29 and truncation gives 28.
		int value = (int) (rounded ? Math.round(age) : Math.floor(age));
		// 四舍五入到 30 时已是下一次新月
		moonAge = value >= 30 ? 0 : value;
	}

	/**
	 * 月龄(天)
	 */
	public int getMoonAge() {
		return moonAge;
	}

	/**
	 * 参考新月的月龄，即新月当天的月龄 0
	 */
	public int getReferenceAge() {
		return 0;
	}
}
