/*
 * Lets the user search for and pick a city, then hands the choice to WeatherFrameActivity. When
 * the "entrance" extra equals "destop" (ignoring case), it opens WeatherFrameActivity in a new
 * task and returns no result. Otherwise it finishes with a result Intent that carries a "woeid"
 * key, or with RESULT_CANCELED when the search view is dismissed. onCreate must run first, because
 * both listeners and the back handler read searchView, woeid and entrance.
 */
package com.nd.hilauncherdev.weather.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.weather.app.view.OnCitySelectedListener;
import com.nd.hilauncherdev.weather.app.view.OnRefreshListener;
import com.nd.hilauncherdev.weather.app.view.ViewDrowFindCity;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

public class SearchCityActivity extends BaseActivity {

	String entrance;
	private String woeid;

	private ViewDrowFindCity searchView;

	/* 城市选择监听接口 */
	private OnCitySelectedListener cityListener = new CitySelectedListener(this);
	// 添加城市返回结果监听接口
	private OnRefreshListener closeListener = new CloseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_activity_search_city);
		final Intent intent = getIntent();
		// The key of the city the caller was showing. It is null when the caller sent none, as
		// WeatherFrameActivity does when it has no city yet.
		woeid = intent.getStringExtra("woeid");
		entrance = intent.getStringExtra("entrance");
		searchView = (ViewDrowFindCity) findViewById(R.id.dscv_city_search);
		searchView.setSelectListener(cityListener);
		searchView.setDismissListener(closeListener);
	}

	@Override
	public void onBackPressed() {
		// With no cities in the search view, back does nothing and the activity stays open.
		if (searchView.hasCities()) {
			if ("destop".equalsIgnoreCase(entrance)) {
				// From the "destop" entrance, the weather screen opens only if at least one city
				// is stored. The activity finishes in both cases.
				if (WeatherManager.getInstance(getApplicationContext())
						.getCityCount() > 0) {
					Intent intent = new Intent(SearchCityActivity.this,
							WeatherFrameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(SearchCityActivity.this,
						WeatherFrameActivity.class);
				WeatherManager manager = WeatherManager
						.getInstance(getApplicationContext());
				// Falls back to the manager's current city when the incoming key is absent or no
				// longer stored. If that city or its key is null, woeid keeps its old value, which
				// may be null.
				if (woeid == null || !manager.hasCity(woeid)) {
					final CityLocation city = manager.getCurrentCity();
					if (city != null && city.getKey() != null)
						woeid = city.getKey();
				}
				intent.putExtra("woeid", woeid);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

	@Override
	public void finish() {
		// Every exit path goes through here (back, selection, dismiss), so the loading dialog is
		// always hidden before closing.
		searchView.hideLoadingDialog();
		super.finish();
	}

	static class CitySelectedListener implements OnCitySelectedListener {

		final SearchCityActivity activity;

		CitySelectedListener(final SearchCityActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCitySelected(CityLocation cityInfo) {
			if ("destop".equalsIgnoreCase(activity.entrance)) {
				Intent intent = new Intent(activity, WeatherFrameActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.finish();
			} else {
				// 提交新选择的城市
				final Intent intent = new Intent(activity, WeatherFrameActivity.class);
				intent.putExtra("woeid", cityInfo.getKey());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}

	}

	static class CloseListener implements OnRefreshListener {

		final SearchCityActivity activity;

		CloseListener(final SearchCityActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// RESULT_CANCELED makes WeatherFrameActivity close itself too when it started this
			// search for a result.
			if (!"destop".equalsIgnoreCase(activity.entrance)) {
				Intent intent = new Intent(activity, WeatherFrameActivity.class);
				activity.setResult(Activity.RESULT_CANCELED, intent);
			}
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_anim_out,
					R.anim.activity_finish_anim_in);
		}
	}
}
