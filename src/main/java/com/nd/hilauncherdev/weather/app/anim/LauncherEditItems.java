package com.nd.hilauncherdev.weather.app.anim;

import com.nd.hilauncherdev.weather.app.view.WeatherScrollView;

/**
 * Scroll events of the weather page at position index of the pager.
 */
public interface LauncherEditItems {

	void onScrollChanged(int index, WeatherScrollView scrollView);

	void onScrollStopped(int index, WeatherScrollView scrollView);
}
