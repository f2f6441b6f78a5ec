package com.nd.hilauncherdev.weather.app.activity;

import com.nineoldandroids.view.ViewHelper;

class WeatherFrameActivity$6$1 implements Runnable {
	final WeatherFrameActivity$6 fadeIn;
	private final float progress;

	WeatherFrameActivity$6$1(
			final WeatherFrameActivity$6 fadeIn, final float progress) {
		this.fadeIn = fadeIn;
		this.progress = progress;
	}

	@Override
	public void run() {
		// The last step passes 1 slightly, so alpha is clamped.
		ViewHelper.setAlpha(fadeIn.activity.viewPager,
				Math.min(1.0f, progress));

		// Inflates the second page once the fade is 60% done. This repeats on every later step.
		if (progress >= 0.6f
				&& fadeIn.activity.viewPager.getChildCount() >= 2) {
			fadeIn.activity.viewPager.getWeatherFrame(1)
					.inflateViews();
		}
	}
}
