/*
 * Keeps one temperature in both Celsius and Fahrenheit. The two values are set separately and not
 * derived from each other, and the getters round them to whole degrees. getValue picks one of them
 * by the current unit setting, and the static helpers convert between the scales.
 */
package com.nd.hilauncherdev.weather.provider.data.model;

import com.nd.hilauncherdev.weather.provider.data.unit.TemperatureUnit;

/**
 * 温度，同时保存摄氏度与华氏度两个值。-1000 表示没有数据。
 */
public class Temperature {

    /**
     * 无数据时的温度值
     */
    private static final float NO_VALUE = -1000f;

    /**
     * Both start at the no-data value, so getCelsius on a fresh object returns -1000.
     */
    private float celsius = NO_VALUE;
    private float fahrenheit = NO_VALUE;

    public static Temperature create() {
        return new Temperature();
    }

    public static Temperature create(float celsius, float fahrenheit) {
        Temperature temp = new Temperature();
        temp.setCelsius(celsius);
        temp.setFahrenheit(fahrenheit);
        return temp;
    }

    /**
     * 无数据的温度(-1000)，每次返回新的对象
     */
    public static Temperature getDefault() {
        return new Temperature();
    }

    public static float celsiusToFahrenheit(float celsius) {
        // For 100 °C this gives 100 * 9 / 5 + 32 = 212 °F.
        return celsius * 9f / 5f + 32f;
    }

    public static float fahrenheitToCelsius(float fahrenheit) {
        // For 212 °F this gives (212 - 32) * 5 / 9 = 100 °C.
        return (fahrenheit - 32f) * 5f / 9f;
    }

    public void setCelsius(float celsius) {
        this.celsius = celsius;
    }

    public void setFahrenheit(float fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    /**
     * 摄氏度，四舍五入取整
     */
    public int getCelsius() {
        // Math.round rounds halves upward, so 21.5 gives 22 and -2.5 gives -2.
        return Math.round(celsius);
    }

    /**
     * 华氏度，四舍五入取整
     */
    public int getFahrenheit() {
        return Math.round(fahrenheit);
    }

    /**
     * 按当前显示单位(TemperatureUnit)取值：2 摄氏度，1 华氏度
     */
    public int getValue() {
        // Any unit value other than 2 returns the Fahrenheit value.
        return TemperatureUnit.getUnit() == 2 ? getCelsius() : getFahrenheit();
    }

    /**
     * 恢复为无数据
     */
    public void reset() {
        celsius = NO_VALUE;
        fahrenheit = NO_VALUE;
    }
}
