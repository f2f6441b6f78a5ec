/*
 * Shows a detail card for one weather record. After XML inflation it inflates its own child
 * layout, looks up the icon and five text fields, and fills them through updateWeather. A null
 * record sets the placeholder state: icon index 0 and "--" in every text field. The card starts in
 * that state, so callers pass either a new record or null to refresh it.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.model.WeatherDisplayInfo;
import com.nd.hilauncherdev.weather.app.util.WeatherIconResources;
import com.nd.hilauncherdev.weather.provider.data.unit.TemperatureUnit;

public class ViewDetails extends LinearLayout {

    private ViewOneCube oneCube;
    private ImageView iconView;
    private TextView realFeelText;
    private TextView humidityText;
    private TextView visibilityText;
    private TextView uvIndexText;
    private TextView forecastText;


    public ViewDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDetails(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.weather_view_weather_details, this, true);
        oneCube = (ViewOneCube) findViewById(R.id.details_view_one_cube);
        iconView = (ImageView) findViewById(R.id.iv_details_icon);

        realFeelText = (TextView) findViewById(R.id.details_realfeel);
        humidityText = (TextView) findViewById(R.id.details_humidity);
        visibilityText = (TextView) findViewById(R.id.details_visibility);
        uvIndexText = (TextView) findViewById(R.id.details_uv_index);
        forecastText = (TextView) findViewById(R.id.tv_details_forecast);

        // Both the top and bottom parts of the cube are turned on, while the drop-water frame
        // turns on only the top.
        oneCube.setShowBottom(true);
        oneCube.setShowTop(true);
        updateWeather(null);
    }

    public void updateWeather(WeatherDisplayInfo weatherInfo) {
        if (weatherInfo == null) {
            iconView.setImageDrawable(WeatherIconResources.getWeatherIcon(getContext(), 0));
            realFeelText.setText("--");
            humidityText.setText("--");
            visibilityText.setText("--");
            uvIndexText.setText("--");
            forecastText.setText("--");
        } else {
            iconView.setImageDrawable(WeatherIconResources.getWeatherIcon(getContext(), weatherInfo.getIconIndex()));

            // Appends the unit-name string resource chosen by TemperatureUnit to the feels-like
            // text, so the suffix follows whichever unit that class currently reports.
            realFeelText.setText(new StringBuilder().append(weatherInfo.getFeelsLikeText()).append(getResources().getString(TemperatureUnit.getUnitName())).toString());
            // Humidity is shown as the bare number plus a percent sign, e.g. 65 becomes "65%".
            humidityText.setText(new StringBuilder().append(weatherInfo.getHumidity()).append("%").toString());
            visibilityText.setText(new StringBuilder().append(weatherInfo.getWindSpeed()).append("km").toString());
            uvIndexText.setText(new StringBuilder().append(weatherInfo.getAirQualityText()).append(" ").append(weatherInfo.getAirQualityIndex()).toString());
            forecastText.setText(weatherInfo.getWeatherText());
        }
    }

}
