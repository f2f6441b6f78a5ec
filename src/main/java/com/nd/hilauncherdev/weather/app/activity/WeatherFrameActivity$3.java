package com.nd.hilauncherdev.weather.app.activity;

import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.ResultCallback;

class WeatherFrameActivity$3 implements ResultCallback {
	final WeatherFrameActivity activity;
	
	WeatherFrameActivity$3(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityAdded(CityLocation city) {
		// Inserts at the manager's index for the new city. createFrame ignores -1.
		activity.createFrame(activity.weatherManager.indexOfCity(city.getKey()), city);
		activity.topCityBar.postButtonUpdate(activity.handler);
	}

	@Override
	public void onCityRefreshed(String woeid) {
		activity.topCityBar.postButtonUpdate(activity.handler);
	}

	@Override
	public void onCityRemoved(String woeid) {
		// The index comes from the manager. If the city is already gone from the manager, the
		// index is negative and no page is removed.
		final int index = activity.weatherManager.indexOfCity(woeid);
		if (index >= 0 && activity.viewPager.getChildCount() > index) {
			activity.viewPager.removeViewAt(index);
		}
	}
}
