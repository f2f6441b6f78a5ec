/*
 * Carries one day's forecast as plain values filled in through setters, where timestamps of 0 and
 * rain probabilities of -1 mean no data. isForDay places the forecast on a day offset from today,
 * and several methods are aliases of others: setDate, setMaximum and setMinimum forward to the
 * main setters, and getDayIconIndex and getNightIconIndex return the icon fields.
 */
package com.nd.hilauncherdev.weather.provider.data.model;

import java.util.Calendar;

/**
 * 一天的天气预报：日期、日出日落、月出月落、最高最低气温、白天夜间的图标和降水概率。
 * 时间都是毫秒时间戳，0 表示没有数据。
 */
public class DailyForecast {

    private long datetime;
    private long sunrise;
    private long sunset;
    private long moonrise;
    private long moonset;
    /**
     * Each forecast gets its own no-data Temperature objects, so the getters never return null
     * before a setter replaces them.
     */
    private Temperature maxTemperature = Temperature.getDefault();
    private Temperature minTemperature = Temperature.getDefault();
    /**
     * -1 表示没有降水概率数据
     */
    private int dayRainProbability = -1;
    private int nightRainProbability = -1;
    private int dayIcon;
    private int nightIcon;
    private boolean selected;

    public static DailyForecast create() {
        return new DailyForecast();
    }

    /**
     * 是否为第 dayIndex 个预报位置的那一天。位置 0 是昨天，1 是今天，2 是明天，依此类推；
     * 按本地日期比较。
     */
    public boolean isForDay(int dayIndex) {
        // A missing date (0) or a negative timestamp never matches any day.
        if (datetime <= 0) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        // Index 1 adds 0 days and means today, 0 means yesterday and 3 means the day after
        // tomorrow.
        day.add(Calendar.DAY_OF_MONTH, dayIndex - 1);
        Calendar forecastDay = Calendar.getInstance();
        forecastDay.setTimeInMillis(datetime);
        // Year and day of year are compared together, because the day-of-year number alone repeats
        // every year; the time of day is ignored.
        return day.get(Calendar.YEAR) == forecastDay.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == forecastDay.get(Calendar.DAY_OF_YEAR);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setDate(long date) {
        setDatetime(date);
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

    public long getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(long moonrise) {
        this.moonrise = moonrise;
    }

    public long getMoonset() {
        return moonset;
    }

    public void setMoonset(long moonset) {
        this.moonset = moonset;
    }

    public Temperature getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(Temperature maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMaximum(Temperature maximum) {
        setMaxTemperature(maximum);
    }

    public Temperature getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(Temperature minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setMinimum(Temperature minimum) {
        setMinTemperature(minimum);
    }

    public int getDayRainProbability() {
        return dayRainProbability;
    }

    public void setDayRainProbability(int dayRainProbability) {
        this.dayRainProbability = dayRainProbability;
    }

    public int getNightRainProbability() {
        return nightRainProbability;
    }

    public void setNightRainProbability(int nightRainProbability) {
        this.nightRainProbability = nightRainProbability;
    }

    /**
     * 白天或夜间有降水概率数据
     */
    public boolean hasRainProbability() {
        // With day -1 and night 30 the result is true, and only when both are negative is it
        // false.
        return dayRainProbability >= 0 || nightRainProbability >= 0;
    }

    public int getDayIcon() {
        return dayIcon;
    }

    public void setDayIcon(int dayIcon) {
        this.dayIcon = dayIcon;
    }

    public int getNightIcon() {
        return nightIcon;
    }

    public void setNightIcon(int nightIcon) {
        this.nightIcon = nightIcon;
    }

    /**
     * 白天的天气类型，即 getDayIcon；换成图标位置由 WeatherIconResources 完成
     */
    public int getDayIconIndex() {
        return dayIcon;
    }

    public int getNightIconIndex() {
        return nightIcon;
    }
}
