package com.nd.hilauncherdev.weather.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.nd.hilauncherdev.weather.app.view.OnCitySelectedListener;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;

/**
 * Handles a city picked in the search view.
 */
class SearchCityActivity$1 implements OnCitySelectedListener {

	final SearchCityActivity activity;

	SearchCityActivity$1(final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCitySelected(CityLocation cityInfo) {
		// For the "destop" entrance the selected city's key is not passed on; the frame activity
		// is only started in a new task.
		if ("destop".equalsIgnoreCase(activity.entrance)) {
			Intent intent = new Intent(activity, WeatherFrameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// 提交新选择的城市
			final Intent intent = new Intent(activity, WeatherFrameActivity.class);
			// WeatherFrameActivity reads this "woeid" extra in onActivityResult to choose the page
			// to show.
			intent.putExtra("woeid", cityInfo.getKey());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
