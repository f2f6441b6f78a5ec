/*
 * Shows the current temperature, the weather text and today's high/low, plus a two-sided switch
 * between temperature units. Child views are looked up once after inflation; bindData fills them
 * from a WeatherDisplayInfo and refreshes the switch. Tapping the switch toggles the stored unit,
 * then notifies WeatherManager and sends an update broadcast so displays can rebind with the new
 * unit.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;
import com.nd.hilauncherdev.weather.app.model.WeatherDisplayInfo;
import com.nd.hilauncherdev.weather.provider.data.unit.TemperatureUnit;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

/**
 * 实时天气显示区，包括了实时气温、天气状态、最高低气温以及气温摄氏度、华氏度的切换等等的显示和处理的view
 */
public class ViewRealtime extends RelativeLayout {

	private TextView tempText;
	private TextView topWeatherText;
	private TextView highLowText;
	private TextView celsiusText;
	// 区分摄氏度和华氏度的布局
	private FrameLayout unitSwitchLayout;
	private TextView fahrenheitText;

	/**
	 * Set in initViews and used by the click listener.
	 */
	Context context;

	public ViewRealtime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewRealtime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewRealtime(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	private void initViews() {
		context = getContext();
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.weather_view_weatherlist_realtime, this, true);

		tempText = (TextView) findViewById(R.id.activity_main_realtime_temp);
		topWeatherText = (TextView) findViewById(R.id.activity_main_realtime_top_weather);
		highLowText = (TextView) findViewById(R.id.temperature_high_low);

		unitSwitchLayout = (FrameLayout) findViewById(R.id.temperature_unit_switch_fl);
		celsiusText = (TextView) findViewById(R.id.temperature_unit_switch_celsius);
		fahrenheitText = (TextView) findViewById(R.id.temperature_unit_switch_fahrenheit);

		unitSwitchLayout.setOnClickListener(unitClickListener);
	}

	// 切换摄氏/华氏的回调函数
	private OnClickListener unitClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The unit is toggled first, so anything reacting to the notification and the
			// broadcast sees the new unit.
			TemperatureUnit.toggleUnit(context);
			WeatherManager.getInstance(getContext()).notifyWeatherChanged();
			context.sendBroadcast(new Intent("com.nd.hilauncherdev.weather.provider.weather.updateui"));
		}
	};

	public void bindData(WeatherDisplayInfo weatherDisplayInfo) {
		// The unit text is resolved before the null check but used only when data is present.
		String temperatureUnitText = getResources().getString(TemperatureUnit.getUnitName());

		// A null info leaves every view, including the switch, unchanged.
		if (null != weatherDisplayInfo) {
			// 目前天气状态和温度
			if (tempText != null) {
				if (ForecastSeries.isValidValue(weatherDisplayInfo.getCurrentTemp())) {
					tempText.setText(new StringBuilder(String.valueOf(weatherDisplayInfo.getCurrentTemp())).append(
							temperatureUnitText).toString());
				} else {
					tempText.setText("--" + temperatureUnitText);
				}
			}
			if (topWeatherText != null) {
				topWeatherText.setText(weatherDisplayInfo.getWeatherText());
			}

			// 最低温度与最高温度的范围
			if (highLowText != null) {
				// 还有如果温度无效时，需要显示--
				if (ForecastSeries.isValidValue(weatherDisplayInfo.getLowTemp())
						&& ForecastSeries.isValidValue(weatherDisplayInfo.getHighTemp())) {
					highLowText.setText((String.format(
							getResources().getString(R.string.weather_view_realtime_max_low_temp),
							weatherDisplayInfo.getHighTemp(), weatherDisplayInfo.getLowTemp())));
				} else {
					highLowText.setText((String.format(
							getResources().getString(R.string.weather_view_realtime_max_low_temp), "--", "--")));
				}
			}

			updateUnitSwitch();

		}
	}

	// 更新摄氏/华氏切换Switch的显示
	private void updateUnitSwitch() {

		// The active unit's side shows its label on a plain background and the other side shows
		// only the selected background; any other unit value leaves the switch as it was.
		switch (TemperatureUnit.getUnit()) {

		case 1: // 摄氏度

			celsiusText.setBackgroundDrawable(null);
			celsiusText.setText(getResources().getString(R.string.weather_common_temperature_unit_celsius));
			fahrenheitText.setBackgroundResource(R.drawable.weather_view_realtime_temperature_unit_switch_selected_bg);
			fahrenheitText.setText("");

			break;

		case 2: // 华氏度

			celsiusText.setBackgroundResource(R.drawable.weather_view_realtime_temperature_unit_switch_selected_bg);
			celsiusText.setText("");
			fahrenheitText.setBackgroundDrawable(null);
			fahrenheitText.setText(getResources().getString(R.string.weather_common_temperature_unit_fahrenheit));

			break;

		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
