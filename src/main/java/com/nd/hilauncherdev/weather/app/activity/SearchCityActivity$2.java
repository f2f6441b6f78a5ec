package com.nd.hilauncherdev.weather.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.view.OnRefreshListener;

class SearchCityActivity$2 implements OnRefreshListener {

	final SearchCityActivity activity;

	SearchCityActivity$2(final SearchCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// WeatherFrameActivity finishes itself when it receives RESULT_CANCELED. For the "destop"
		// entrance no result is set.
		if (!"destop".equalsIgnoreCase(activity.entrance)) {
			Intent intent = new Intent(activity, WeatherFrameActivity.class);
			activity.setResult(Activity.RESULT_CANCELED, intent);
		}
		activity.finish();
		// Must come right after finish() to replace the closing animation.
		activity.overridePendingTransition(R.anim.activity_anim_out,
				R.anim.activity_finish_anim_in);
	}
}
