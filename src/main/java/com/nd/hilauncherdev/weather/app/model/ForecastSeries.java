/*
 * Holds parallel per-day int arrays for a short forecast, one per measure, plus a range check for
 * temperature values. Arrays are stored and returned as given, with no copies or length checks.
 * winds and pressures do double duty: the rain-probability getters return these same arrays, so
 * whatever a caller writes under one meaning is read under the other.
 */
package com.nd.hilauncherdev.weather.app.model;

/**
 * 
 * 7天内的天气数据，以一维数组形式存储
 * 
 */
public class ForecastSeries {

	/* 7天咨询中的 平均气温 */
	private int[] temps;
	/* 7天咨询中的最低气温 */
	private int[] minTemps;
	/* 7天咨询中的最高气温 */
	private int[] maxTemps;
	/* 7天咨询中的风速 */
	private int[] winds;
	/* 7天咨询气压 */
	private int[] pressures;

	public static boolean isValidValue(int temp) {

		// Inclusive on both ends, so -200 and 200 pass while 201 is rejected.
		return temp >= -200 && temp <= 200;
	}

	/**
	 * 设置7天内的平均气温
	 */
	public void setTemps(int[] temps) {
		this.temps = temps;
	}

	/**
	 * 设置7天内的最低气温
	 */
	public void setMinTemps(int[] minTemps) {

		this.minTemps = minTemps;
	}

	public void setMaxTemps(int[] maxTemps) {

		this.maxTemps = maxTemps;
	}

	public int[] getTemps() {
		return temps;
	}

	public int[] getMinTemps() {
		return minTemps;
	}

	public int[] getMaxTemps() {
		return maxTemps;
	}

	public static ForecastSeries create() {
		return new ForecastSeries();
	}

	/**
	 * 7天内的平均风速
	 */
	public int[] getWinds() {
		return winds;
	}

	/**
	 * 7天内的平均风速
	 */
	public void setWinds(int[] winds) {
		this.winds = winds;
	}

	public int[] getPressures() {
		return pressures;
	}

	public void setPressures(int[] pressures) {
		this.pressures = pressures;
	}

	/**
	 * 白天降水概率，存放在 winds 中；-1 表示没有数据
	 */
	public int[] getDayRainProbabilities() {
		// This is the same array as getWinds, so setWinds also sets these values.
		return winds;
	}

	/**
	 * 夜间降水概率，存放在 pressures 中；-1 表示没有数据
	 */
	public int[] getNightRainProbabilities() {
		return pressures;
	}

}
