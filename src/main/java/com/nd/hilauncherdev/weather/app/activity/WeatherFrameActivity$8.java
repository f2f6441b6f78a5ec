package com.nd.hilauncherdev.weather.app.activity;

import android.view.ViewTreeObserver;

import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;

class WeatherFrameActivity$8 implements ViewTreeObserver.OnPreDrawListener {

	final WeatherFrameActivity activity;

	WeatherFrameActivity$8(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// One-shot: removes itself on the first call.
		activity.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
		final ViewWeatherFrame frame = activity.viewPager
				.getWeatherFrame(activity.currentIndex);
		if (frame != null) {
			activity.viewPager.jumpToItem(activity.currentIndex);
			frame.setListener(activity.scrollStateListener);
			activity.refreshTopCity();
			activity.topCityBar.postButtonUpdate(activity.handler);
			frame.setScrollListener(activity.scrollListener);
		}
		// Set even when no frame exists at currentIndex.
		activity.ready = true;
		// Returning false cancels this draw pass, so the first frame drawn is already at the
		// jumped-to page.
		return false;
	}
}
