package com.nd.hilauncherdev.weather.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.weather.app.view.OnCitySelectedListener;
import com.nd.hilauncherdev.weather.app.view.OnRefreshListener;
import com.nd.hilauncherdev.weather.app.view.ViewDrowFindCity;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

/**
 * Lets the user pick a city. The chosen "woeid" goes back to WeatherFrameActivity through
 * setResult. When "entrance" is "destop", WeatherFrameActivity is started in a new task instead.
 */
public class SearchCityActivity extends BaseActivity {

	String entrance;
	private String woeid;

	private ViewDrowFindCity searchView;

	/* 城市选择监听接口 */
	private OnCitySelectedListener cityListener = new SearchCityActivity$1(this);
	// 添加城市返回结果监听接口
	private OnRefreshListener closeListener = new SearchCityActivity$2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_activity_search_city);
		final Intent intent = getIntent();
		woeid = intent.getStringExtra("woeid");
		entrance = intent.getStringExtra("entrance");
		searchView = (ViewDrowFindCity) findViewById(R.id.dscv_city_search);
		searchView.setSelectListener(cityListener);
		searchView.setDismissListener(closeListener);
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the search view has no cities, so this screen stays open until
		// at least one city exists.
		if (searchView.hasCities()) {
			if ("destop".equalsIgnoreCase(entrance)) {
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
				// A missing or no longer stored woeid is replaced by the current city's key. If
				// that key is also null, the old woeid is returned unchanged, even if it is null.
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
		// Hides the loading dialog on every exit path, including finishes started by the
		// listeners.
		searchView.hideLoadingDialog();
		super.finish();
	}
}
