package com.nd.hilauncherdev.weather.app.activity;

import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.ListCallback;

import java.util.List;

/**
 * Updates pages when WeatherManager reports city list or weather changes.
 */
class WeatherFrameActivity$2 implements ListCallback {
	final WeatherFrameActivity activity;

	WeatherFrameActivity$2(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCitiesChanged() {
		List<CityLocation> citys = activity.weatherManager.getCities();
		for (int i = 0; i < citys.size(); i++) {
			CityLocation city = citys.get(i);
			// Pages are matched by position, not by key. Positions past the current page count get
			// a new frame; existing ones are rebound and refreshed in place.
			if (activity.weatherManager.indexOfCity(city.getKey()) == -1
					|| activity.viewPager.getChildCount() <= i) {
				activity.createFrame(i, city);
			} else {
				ViewWeatherFrame frame = activity.viewPager.getWeatherFrame(i);
				if (frame != null) {
					frame.setCity(city);
					frame.refresh();
				}
			}
		}
		activity.refreshTopCity();
	}

	@Override
	public void onCityChanged(CityLocation city) {
		if (city == null) {
			return;
		}
		final int index = activity.weatherManager.indexOfCity(city.getKey());
		// A city that is no longer stored (-1) updates no page, but the top bar is still
		// refreshed.
		if (-1 != index) {
			if (activity.viewPager.getWeatherFrame(index) != null)
				activity.viewPager.getWeatherFrame(index).setCity(city);
		}

		activity.refreshTopCity();
	}

}
