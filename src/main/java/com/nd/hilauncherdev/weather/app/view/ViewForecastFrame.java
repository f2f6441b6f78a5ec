/*
 * Hosts a ViewForecast curve view and its ViewForecastFiveDetails row, inflating both into itself,
 * and passes forecast data and pivot settings on to the curve view. The curve points depend on the
 * row's measured column positions, so bindData waits for the first pre-draw pass while the frame
 * has no width yet.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.RelativeLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;

public class ViewForecastFrame extends RelativeLayout {

	ViewForecast forecastView;

	ViewForecastFiveDetails fiveDetailsView;

	public ViewForecastFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewForecastFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewForecastFrame(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// Children are inflated before super.onFinishInflate, so the fields are set by the time
		// inflation is reported finished.
		initChildViews();
		super.onFinishInflate();
	}

	private void initChildViews() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.weather_view_weatherlist_forecast, this, true);

		forecastView = (ViewForecast) findViewById(R.id.activity_main_forecast);
		fiveDetailsView = (ViewForecastFiveDetails) findViewById(R.id.activity_main_forecast_five_details);
	}

	public void bindData(final ForecastSeries weatherData) {
		if (getWidth() == 0) {
			// 尚未完成布局，需要等到布局完成以后，才可以正确的计算绘图区域
			fiveDetailsView.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// Removing itself makes the listener run once; returning false skips this draw
					// pass, so the first frame drawn already has data.
					fiveDetailsView.getViewTreeObserver().removeOnPreDrawListener(this);
					forecastView.setData(fiveDetailsView, weatherData);
					return false;
				}
			});
		} else {
			forecastView.setData(fiveDetailsView, weatherData);
		}
	}

	public void setPivots(float top, float bottom) {
		if (forecastView != null) {
			forecastView.setPivots(top, bottom);
		}
	}

	public float getHighFirstY() {
		// Each getter returns 0 when the curve view was not found.
		return forecastView != null ? forecastView.getHighFirstY() : 0f;

	}

	public float getHighLastY() {
		return forecastView != null ? forecastView.getHighLastY() : 0f;

	}

	public float getLowFirstY() {
		return forecastView != null ? forecastView.getLowFirstY() : 0f;

	}

	public float getLowLastY() {
		return forecastView != null ? forecastView.getLowLastY() : 0f;

	}

}
