package com.nd.hilauncherdev.weather.app.activity;

import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;

/**
 * Delayed task that inflates the settled page and its neighbours and aligns them with scrollY.
 */
class WeatherFrameActivity$1$1 implements Runnable {
	final WeatherFrameActivity$1 listener;
	private final int index;

	WeatherFrameActivity$1$1(
			final WeatherFrameActivity$1 listener, final int index) {
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void run() {
		// Visits index-1 to index+1. For index 0 with 3 pages: -1 is skipped, then 0 and 1.
		for (int i = index - 1; i < index + 2; i++) {
			if (i < listener.activity.viewPager.getChildCount()) {
				if (i < 0)
					continue;
				ViewWeatherFrame frame = listener.activity.viewPager.getWeatherFrame(i);
				if (frame != null) {
					frame.inflateViews();
					frame.scrollTo(listener.activity.scrollY);
				}
			}
		}
	}
}
