package com.nd.hilauncherdev.weather.app.activity;

import com.nd.hilauncherdev.weather.app.fragment.PageChangeListener;
import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;

class WeatherFrameActivity$4 implements PageChangeListener {

	final WeatherFrameActivity activity;

	WeatherFrameActivity$4(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
			// Selecting the page that is already current does nothing.
			if (position == activity.currentIndex) {
				return;
			}

			ViewWeatherFrame frame = activity.viewPager.getWeatherFrame(position);
			if (frame != null && !frame.isInitialized())
				frame.inflateViews();

			activity.currentIndex = position;

			ViewWeatherFrame currentFrame = activity.viewPager
					.getWeatherFrame(position);

			// Pages left of the selection get its min and average, and pages to the right get its
			// max and spread. Listeners are cleared on them so only the selected page drives
			// scroll sync and pull refresh.
			for (int i = 0; i < position; i++) {
				frame = activity.viewPager.getWeatherFrame(i);
				frame.clearListener();
				frame.playAnimators();
				frame.setForecastProgress(currentFrame.getForecastMin(),
						currentFrame.getForecastAvg());
				frame.clearScrollListener();
			}

			for (int i = position + 1; i < activity.viewPager.getChildCount(); i++) {
				frame = activity.viewPager.getWeatherFrame(i);
				frame.clearListener();
				frame.setForecastProgress(currentFrame.getForecastMax(),
						currentFrame.getForecastSpread());
				frame.clearScrollListener();
				frame.playAnimators();
			}

			activity.refreshTopCity();

			// Attached only after every other page has dropped its listeners.
			currentFrame.setScrollListener(activity.scrollListener);
			currentFrame.setListener(activity.scrollStateListener);
			currentFrame.playAnimators();
		}

}
