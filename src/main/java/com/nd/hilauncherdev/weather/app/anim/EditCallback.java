package com.nd.hilauncherdev.weather.app.anim;

import com.nd.hilauncherdev.weather.app.view.WeatherScrollView;

/**
 * Scroll events of a WeatherScrollView.
 */
public interface EditCallback {

	/**
	 * The scroll position changed from (oldl, oldt) to (l, t).
	 */
	void onScrollChanged(WeatherScrollView scrollView, int l, int t, int oldl, int oldt);

	/**
	 * Scrolling settled at scrollY.
	 */
	void onScrollStopped(WeatherScrollView scrollView, int scrollY);
}
