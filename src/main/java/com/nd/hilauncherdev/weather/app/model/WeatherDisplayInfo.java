/*
 * Copies current conditions and today's forecast into plain fields for a weather strip, with
 * getters that turn missing or out-of-range values into "--". Numeric fields start at -1000 and
 * strings at null, so the string getters show "--" until update fills them. The int getters return
 * the raw -1000 instead. Icon index and air quality index start at 0.
 */
package com.nd.hilauncherdev.weather.app.model;

import android.content.Context;

import com.nd.hilauncherdev.weather.app.util.WeatherIconResources;
import com.nd.hilauncherdev.weather.provider.data.model.CurrentWeather;
import com.nd.hilauncherdev.weather.provider.data.model.DailyForecast;

/**
 * 
 * 天气停靠条，天气信息展示所需数据
 */
public class WeatherDisplayInfo {

	// 温度
	private int currentTemp = -1000;
	private int highTemp = -1000;
	private int lowTemp = -1000;
	// 天气情况的描述
	private String weatherText = null;
	// 天气图标
	private int iconIndex = 0;

	// 湿度
	private float humidity = -1000;
	// 风速
	private float windSpeed = -1000;
	// 气压 KPa
	private float pressure = -1000;
	// 风向
	@SuppressWarnings("unused")
	private String windDirection = null;

	// 空气质量指数
	private int airQualityIndex = 0;// 空气质量
	// 空气质量描述
	private String airQualityText = null;

	// 体感温度
	private float feelsLikeTemp = -1000;
	// 露点温度
	@SuppressWarnings("unused")
	private float dewPoint = -1000;

	/**
	 * Every value comes from currentWeather, so a null currentWeather leaves all fields unchanged
	 * even when a forecast is given.
	 */
	public void update(Context context, CurrentWeather currentWeather,
			DailyForecast todayDailyForecast) {

		if (currentWeather != null) {
			// 当前温度 当前显示单位
			this.currentTemp = currentWeather.getTemperature().getValue();

			if (todayDailyForecast != null) {
				// 最高气温 当前显示单位
				this.highTemp = todayDailyForecast.getMaxTemperature().getValue();
				// 最低气温
				this.lowTemp = todayDailyForecast.getMinTemperature().getValue();
				// 图标
				if (currentWeather.isDayTime()) {
					// isDayTime chooses between the day and night icon of today's forecast.
					this.iconIndex = todayDailyForecast.getDayIconIndex();
				} else {
					this.iconIndex = todayDailyForecast.getNightIconIndex();
				}
			}
			// This also runs without a forecast, so the text then comes from the previous icon
			// index, which is 0 on a fresh object.
			this.weatherText = WeatherIconResources.getWeatherText(context,
					this.iconIndex);
			// 湿度
			this.setHumidity(currentWeather.getHumidity());
			// 风速
			// Holds the visibility: ViewDetails shows getWindSpeed() as the visibility in km.
			this.windSpeed = currentWeather.getVisibility();
			// 气压
			this.pressure = currentWeather.getPressure();
			// 风向
			this.windDirection = currentWeather.getWindDirection();
			// 空气质量指数
			this.airQualityIndex = currentWeather.getUvIndex();
			// 空气质量描述
			this.airQualityText = currentWeather.getUvIndexText();
			// 体感温度
			this.feelsLikeTemp = currentWeather.getRealFeelTemperature().getValue();

			// 露点温度
			this.dewPoint = currentWeather.getPressure();

		}

	}

	/**
	 * 当前天气描述信息
	 */
	public String getWeatherText() {
		if (weatherText == null) {
			return "--";
		}
		return weatherText;
	}

	/**
	 * 当前温度 当前显示单位
	 */
	public int getCurrentTemp() {
		return currentTemp;
	}

	/**
	 * 最高气温 当前显示单位
	 */
	public int getHighTemp() {
		return highTemp;
	}

	/**
	 * 最低气温
	 */
	public int getLowTemp() {
		return lowTemp;
	}

	public int getIconIndex() {
		return iconIndex;
	}

	/**
	 * 湿度
	 */
	public String getHumidity() {
		// Only 0 through 100 is shown, so the -1000 start value prints "--".
		if (humidity < 0 || humidity > 100) {
			return "--";
		}
		// Float concatenation keeps the decimal, so a humidity of 65 prints as "65.0".
		return humidity + "";
	}

	public void setHumidity(float humidity) {
		this.humidity = humidity;
	}

	/**
	 * 风速
	 */
	public String getWindSpeed() {
		// Zero, negatives and the -1000 start value all show "--".
		if (windSpeed <= 0) {
			return "--";
		} else {
			return windSpeed + "";
		}
	}

	public int getAirQualityIndex() {
		return airQualityIndex;
	}

	/**
	 * 空气质量描述
	 */
	public String getAirQualityText() {
		if (airQualityText == null) {
			return "--";
		}
		return airQualityText;
	}

	public String getFeelsLikeText() {
		// Rounding is used only for the range check. For example, 23.6 rounds to 24 and passes,
		// but the returned text is "23.6". The -1000 start value fails the check.
		int tem = (int) Math.rint(feelsLikeTemp);
		if (!ForecastSeries.isValidValue(tem)) {
			return "--";
		}
		return "" + feelsLikeTemp;
	}

}
