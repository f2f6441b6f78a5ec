/*
 * Hosts one city's weather page: a scroll view holding realtime, details, drop-water, sun and
 * forecast sections, filled from WeatherManager by the city's key. Construction only creates the
 * scroll bridge. inflateViews inflates the layout once and schedules the first refresh for just
 * before the next draw, so setCity must come before that draw because updateViews reads the key
 * without a null check. Each refresh resets the three animated sections, binds data and replays
 * them, and a stopped scroll replays them too. Scroll changes and stops go to an optional
 * LauncherEditItems callback together with this frame's offset, while drag gestures go to a
 * ScrollListener held by the inner scroll view.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.anim.AnimationControl;
import com.nd.hilauncherdev.weather.app.anim.EditCallback;
import com.nd.hilauncherdev.weather.app.anim.LauncherEditItems;
import com.nd.hilauncherdev.weather.app.model.ForecastSeries;
import com.nd.hilauncherdev.weather.app.model.WeatherDisplayInfo;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

public class ViewWeatherFrame extends RelativeLayout {

	private Context context;
	private AnimationControl[] animators;
	private EditCallback scrollListener;

	private ViewRealtime realtimeView;
	private ViewDropWaterFrame dropWaterFrame;
	private ViewDetails detailsView;
	private ViewForecastFrame forecastFrame;
	private ViewSunFrame sunFrame;
	private WeatherScrollView scrollView;

	LauncherEditItems callback;
	private CityLocation city;
	/**
	 * Not derived here; passed unchanged with every scroll notification.
	 */
	private int offset;
	/**
	 * Guards inflateViews so the layout is inflated and the pre-draw listener registered only
	 * once.
	 */
	private boolean initialized;

	public ViewWeatherFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewWeatherFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewWeatherFrame(Context context) {
		super(context);
		init(context);
	}

	private void init(Context ctx) {
		this.context = ctx;
		// Forwards scroll events from the inner scroll view to the callback field, which may be
		// null or replaced at any time.
		scrollListener = new EditCallback() {

			@Override
			public void onScrollChanged(WeatherScrollView v, int l, int t, int oldl, int oldt) {
				if (callback != null)
					callback.onScrollChanged(getOffset(), v);
			}

			@Override
			public void onScrollStopped(WeatherScrollView scrollview, int scrollY) {
				// The animations replay whenever scrolling settles, before the callback hears of
				// the stop.
				playAnimators();

				if (callback != null)
					callback.onScrollStopped(getOffset(), scrollview);

			}
		};
		this.initialized = false;
	}

	public void inflateViews() {
		if (!initialized) {
			initialized = true;
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.weather_view_weather_frame, this, true);

			realtimeView = (ViewRealtime) findViewById(R.id.app_weather_fragment_forecast_realtime);
			forecastFrame = (ViewForecastFrame) findViewById(R.id.app_weather_fragment_forecast_frame);
			detailsView = (ViewDetails) findViewById(R.id.app_weather_fragment_view_details);
			dropWaterFrame = (ViewDropWaterFrame) findViewById(R.id.app_weather_fragment_view_drop_water);
			sunFrame = (ViewSunFrame) findViewById(R.id.app_weather_fragment_sun);

			scrollView = (WeatherScrollView) findViewById(R.id.app_weather_view_observable_scroll);
			scrollView.setScrollListener(scrollListener);
			scrollView.setFrame(this);

			// Filled from three ids in the inflated layout; the loops below call every entry
			// without null checks, so all three views must exist.
			animators = new AnimationControl[3];

			animators[0] = (AnimationControl) findViewById(R.id.activity_main_forecast);
			animators[1] = (AnimationControl) findViewById(R.id.activity_main_sun);
			animators[2] = (AnimationControl) findViewById(R.id.actvitiy_main_drop_water);

			// Load the data once, right before the first draw.
			getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// Removed first so the refresh runs only once; returning false cancels this
					// draw pass, so the next pass draws the bound data.
					getViewTreeObserver().removeOnPreDrawListener(this);
					refresh();
					return false;
				}
			});
		}
	}

	private void updateViews() {
		// Each animator is shown and then hidden before new data is bound, and played again once
		// every section is filled.
		showAnimators();
		hideAnimators();
		String key = getCity().getKey();
		WeatherManager mng = WeatherManager.getInstance(getContext());
		WeatherDisplayInfo weather = mng.getCityWeatherInfo(key);
		ForecastSeries details = mng.getCityDetailInfo(key);

		// Each section is checked for null, since any of these ids may be absent from the layout.
		if (realtimeView != null) {
			realtimeView.bindData(weather);
		}

		if (detailsView != null) {
			detailsView.updateWeather(weather);
		}

		if (dropWaterFrame != null) {
			dropWaterFrame.setWeather(details);
		}

		if (sunFrame != null) {
			sunFrame.setSunTimes(mng.getCityTemperatureInfo(key));
		}

		if (forecastFrame != null) {
			forecastFrame.bindData(details);
		}
		playAnimators();
	}

	public void refresh() {
		updateViews();
	}

	private void showAnimators() {
		if (animators == null || animators == null)
			return;
		for (AnimationControl animator : animators) {
			animator.showAnimation();
		}
	}

	private void hideAnimators() {
		if (animators == null)
			return;
		for (AnimationControl animator : animators) {
			animator.hideAnimation();
		}
	}

	public CityLocation getCity() {

		return city;
	}

	public void setCity(CityLocation city) {

		this.city = city;
	}

	public void scrollTo(int y) {
		if (scrollView != null)
			scrollView.scrollTo(0, y);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	public void setListener(LauncherEditItems listener) {
		this.callback = listener;
	}

	public void playAnimators() {

		if (animators == null)
			return;

		for (AnimationControl animator : animators) {
			animator.playAnimation();
		}

	}

	/**
	 * Ignored until inflateViews has found the forecast frame.
	 */
	public void setForecastProgress(float min, float max) {
		if (forecastFrame == null)
			return;
		forecastFrame.setPivots(min, max);
	}

	/**
	 * Each of these four getters returns 0 before inflation and otherwise a y value read from the
	 * forecast frame.
	 */
	public float getForecastMin() {
		return forecastFrame != null ? forecastFrame.getHighFirstY() : 0;
	}

	public float getForecastMax() {
		return forecastFrame != null ? forecastFrame.getHighLastY() : 0;
	}

	public float getForecastAvg() {
		return forecastFrame != null ? forecastFrame.getLowFirstY() : 0;
	}

	public float getForecastSpread() {
		return forecastFrame != null ? forecastFrame.getLowLastY() : 0;
	}

	public void clearListener() {
		setListener(null);
	}

	/**
	 * Calls made before inflateViews do nothing because the scroll view does not exist yet, so the
	 * listener must be set again afterwards.
	 */
	public void setScrollListener(ScrollListener l) {
		if (scrollView != null)
			scrollView.setScrollCallback(l);
	}

	public void clearScrollListener() {
		if (scrollView != null)
			scrollView.setScrollCallback(null);
	}

	public boolean isInitialized() {
		return initialized;
	}

}
