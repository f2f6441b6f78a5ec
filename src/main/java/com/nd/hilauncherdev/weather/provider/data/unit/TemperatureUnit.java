/*
 * Keeps the temperature display unit in one process-wide static value that defaults to Celsius,
 * and maps it to a string resource for the unit label.
 */
package com.nd.hilauncherdev.weather.provider.data.unit;

import android.content.Context;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

/**
 * 温度显示单位
 */
public class TemperatureUnit {

    private static final int fahrenheitRes = R.string.weather_common_temperature_unit_fahrenheit;
    private static final int celsiusRes = R.string.weather_common_temperature_unit_celsius;

    private static int unit = 2;

    /**
     * 设置温度显示单位,摄氏度(2)or华氏度(1)
     */
    public static void setUnit(int u) {
        // Values other than 1 and 2 are ignored, leaving the current unit.
        if (u == 1 || u == 2) {
            unit = u;
        }
    }

    /**
     * 切换显示单位
     */
    public static void toggleUnit(Context con) {
        unit = (unit == 2) ? 1 : 2;
        // Toggling also asks WeatherManager for a delayed save, which setUnit does not do.
        WeatherManager.getInstance(con).saveDelayed();
    }

    public static int getUnit() {
        return unit;
    }

    /**
     * 获取温度单位字符串资源ID
     */
    public static int getUnitName() {
        return 2 == unit ? celsiusRes : fahrenheitRes;
    }
}
