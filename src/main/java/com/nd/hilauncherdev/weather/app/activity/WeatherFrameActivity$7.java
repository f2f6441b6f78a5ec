package com.nd.hilauncherdev.weather.app.activity;

import android.content.Intent;
import android.view.View;

class WeatherFrameActivity$7 implements View.OnClickListener {

	final WeatherFrameActivity activity;

	WeatherFrameActivity$7(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.weatherManager == null) {
			return;
		}

		Intent searchIntent = new Intent(activity, SearchCityActivity.class);
		// SearchCityActivity returns this key on back if it is still stored.
		if (activity.viewPager.getCurrentFrame() != null) {
			searchIntent.putExtra("woeid", activity.viewPager
					.getCurrentFrame().getCity().getKey());
		}
		// The result is handled in onActivityResult under REQUEST_CODE_SEARCH.
		activity.startActivityForResult(searchIntent, activity.REQUEST_CODE_SEARCH);
	}
}
