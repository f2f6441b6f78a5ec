package com.nd.hilauncherdev.weather.app.activity;

class WeatherFrameActivity$9 implements Runnable {
	final WeatherFrameActivity activity;

	WeatherFrameActivity$9(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no pages, nothing is updated.
		if (activity.viewPager.getChildCount() > 0) {
			// Any failure reading the current page's city key resets the top bar to no city.
			try {
				activity.topCityBar.getCityChangeListener().onCitySwitch(
						activity.viewPager.getCurrentFrame().getCity().getKey());
			} catch (Exception e) {
				activity.topCityBar.getCityChangeListener().onCitySwitch(null);
			}

			if (activity.viewPager != null
					&& activity.viewPager.getCurrentFrame() != null)
				activity.viewPager.getCurrentFrame().playAnimators();
		}
	}
}
