/*
 * Wraps a ViewDropWater with a tappable label that switches between the day and night rain
 * probabilities of a ForecastSeries. The mode starts as day from 06:00 to 17:59 local time and
 * flips on each tap. setWeather and every toggle go through refresh, which stops the row's
 * animation, feeds it the chosen series or null, and starts the animation again.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;

import java.util.Calendar;

public class ViewDropWaterFrame extends LinearLayout {

    private ViewDropWater dropWater;
    private ViewOneCube oneCube;
    private ForecastSeries weatherData;

    public ViewDropWaterFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDropWaterFrame(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.weather_view_weatherlist_dropwater, this, true);
        dropWater = (ViewDropWater) findViewById(R.id.actvitiy_main_drop_water);
        oneCube = (ViewOneCube) findViewById(R.id.view_drop_water_one_cube);
        switchText = (TextView) findViewById(R.id.drop_water_switch);
        weatherData = null;
        {
            // Hours 6 through 17 count as day, e.g. 17 gives day and 18 gives night.
            int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (nowHour >= 6 && nowHour < 18) {
                isDay = true;
            } else {
                isDay = false;
            }
        }
        oneCube.setShowTop(true);
        switchText.setText(getResources().getString(isDay ? R.string.weather_view_drop_water_show_day : R.string.weather_view_drop_water_show_night));
        switchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the mode changes; the stored series is kept and redrawn through refresh.
                isDay = !isDay;
                switchText.setText(getResources().getString(isDay ? R.string.weather_view_drop_water_show_day : R.string.weather_view_drop_water_show_night));
                refresh();
            }
        });
    }

    boolean isDay;
    TextView switchText;

    public void setWeather(ForecastSeries weather) {
        weatherData = weather;
        refresh();
    }

    public void refresh() {
        // dropWater is set only in initViews, so refresh does nothing before inflation, though
        // setWeather still keeps the series for a later call.
        if (dropWater != null) {
            dropWater.hideAnimation();
            if (weatherData == null) {
                // With no series, the row shows its no-data state for every day.
                dropWater.updateForecast(null);
            } else {
                dropWater.updateForecast(isDay ? weatherData.getDayRainProbabilities() : weatherData.getNightRainProbabilities());
            }
            dropWater.showAnimation();
        }
    }
}
