package com.nd.hilauncherdev.weather.app.activity;

import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;

/**
 * Final fade-in step, run on the UI thread.
 */
class WeatherFrameActivity$6$2 implements Runnable {
	final WeatherFrameActivity$6 fadeIn;

	WeatherFrameActivity$6$2(
			final WeatherFrameActivity$6 fadeIn) {
		this.fadeIn = fadeIn;

	}

	@Override
	public void run() {
		if (fadeIn.activity.viewPager != null) {
			// The page after the current one takes the current page's max and spread, as
			// right-hand pages do on selection.
			if (fadeIn.activity.currentIndex + 1 < fadeIn.activity.viewPager.getChildCount()) {
				ViewWeatherFrame parent = fadeIn.activity.viewPager.getWeatherFrame(fadeIn.activity.currentIndex);
				if (parent != null
						&& fadeIn.activity.viewPager.getWeatherFrame(fadeIn.activity.currentIndex + 1) != null) {
					fadeIn.activity.viewPager
							.getWeatherFrame(
									fadeIn.activity.currentIndex + 1)
							.setForecastProgress(parent.getForecastMax(),
									parent.getForecastSpread());
				}
			}
			// Touch input is enabled only after the fade ends.
			fadeIn.activity.body.setEnabled(true);
		}
	}
}
