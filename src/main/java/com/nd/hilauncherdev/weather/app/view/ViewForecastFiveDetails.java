/*
 * Fills a row of per-day columns with a date, a weather icon and a high/low range, from parallel
 * arrays indexed by column. Column 0 is yesterday and is shown dimmed; ViewForecast later reads
 * the columns' screen positions to place its curve points.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;
import com.nd.hilauncherdev.weather.app.util.WeatherIconResources;

/**
 * 包含了五天的预测天气详情，预测项包括日期、晴雨标记及气温范围
 */
public class ViewForecastFiveDetails extends LinearLayout {

	private boolean dataLoaded = false;

	public ViewForecastFiveDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewForecastFiveDetails(Context context) {
		super(context);
	}

	/**
	 * Dates run from yesterday to three days ahead, one per column, so the row must have at most
	 * five children, and each child must be a LinearLayout holding the date, icon and range views.
	 */
	public void bindForecastData(int[] highs, int[] lows, int[] conditions) {

		// 初始化显示时间的字符串数组
		String[] texts = { DateFormat.format("MM/dd", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS).toString(),
				DateFormat.format("MM/dd", System.currentTimeMillis()).toString(),
				DateFormat.format("MM/dd", System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS).toString(),
				DateFormat.format("MM/dd", System.currentTimeMillis() + 2 * DateUtils.DAY_IN_MILLIS).toString(),
				DateFormat.format("MM/dd", System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS).toString() };

		// 这里获取真正要显示的五项数据
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout mChild = (LinearLayout) getChildAt(i);
			TextView tempDate = (TextView) mChild.findViewById(R.id.activity_main_forecast_date);
			tempDate.setText(texts[i]);

			ImageView iconView = (ImageView) mChild.findViewById(R.id.activity_main_forecast_weather_icon);
			// The icon is chosen from conditions[i].
			iconView.setImageDrawable(WeatherIconResources.getWeatherIcon(getContext(), conditions[i]));

			TextView tempRange = (TextView) mChild.findViewById(R.id.activity_main_forecast_temp_range);
			StringBuffer sb = new StringBuffer();
			String temperatureUnitText = getContext().getString(R.string.weather_common_temperature_unit);
			// 有效数字
			if (ForecastSeries.isValidValue(highs[i])) {
				sb.append(highs[i]).append(temperatureUnitText);
			} else {
				sb.append("--");
			}
			sb.append("/");
			if (ForecastSeries.isValidValue(lows[i])) {
				sb.append(lows[i]).append(temperatureUnitText);
			} else {
				sb.append("--");
			}
			tempRange.setText(sb);

			// 第一项数据、即昨天的日期、气温范围及图标以半透明显示
			if (i == 0) {
				tempDate.setTextColor(getResources().getColor(R.color.weather_text_alpha_white));
				tempRange.setTextColor(getResources().getColor(R.color.weather_text_alpha_white));
				iconView.setAlpha(150);
			}
		}

		// 标记数据已加载完毕
		dataLoaded = true;
	}

}
