package com.nd.hilauncherdev.weather.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.BitmapLoader;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;
import com.nd.hilauncherdev.weather.app.fragment.PageChangeListener;
import com.nd.hilauncherdev.weather.app.fragment.ScrollListener;
import com.nd.hilauncherdev.weather.app.fragment.WeatherViewPager;
import com.nd.hilauncherdev.weather.app.anim.LauncherEditItems;
import com.nd.hilauncherdev.weather.app.refresh.PullRefreshController;
import com.nd.hilauncherdev.weather.app.view.OnUpdateListener;
import com.nd.hilauncherdev.weather.app.view.ViewTopCityBar;
import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.ListCallback;
import com.nd.hilauncherdev.weather.provider.storage.ResultCallback;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

/**
 * Shows one ViewWeatherFrame page per stored city, keeps the top city bar in step with the visible
 * page, and keeps every page at the same vertical scroll.
 */
public class WeatherFrameActivity extends BaseActivity {

	/**
	 * onActivityResult only handles results carrying this request code.
	 */
	protected final int REQUEST_CODE_SEARCH = 4097;
	protected final String TAG = WeatherFrameActivity.class.getSimpleName();
	private ImageView background;

	ViewTopCityBar topCityBar;

	WeatherViewPager viewPager;

	RelativeLayout body;

	int currentIndex;

	/**
	 * Vertical scroll of the current page. It is copied to other pages so they line up when swiped
	 * into view.
	 */
	int scrollY;

	Handler handler = new Handler();;

	com.nd.hilauncherdev.weather.app.view.ScrollListener scrollListener;

	/**
	 * Set by the first pre-draw pass. onStart replays animators only after that.
	 */
	boolean ready;

	WeatherManager weatherManager;

	private ScrollListener pageScrollListener = new WeatherFrameActivity$1(this);

	private ListCallback weatherChangeListener = new WeatherFrameActivity$2(this);

	private ResultCallback dataListener = new WeatherFrameActivity$3(this);

	private PageChangeListener pageSelectedListener = new WeatherFrameActivity$4(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_activity_weather_frame);

		HiAnalytics.submitEvent(getApplicationContext(), AnalyticsConstant.LAUNCHER_WEATHER_COMPONENT_USE_CONDITION, "1");

		ready = false;
		topCityBar = (ViewTopCityBar) findViewById(R.id.app_weather_top_city_bar);
		viewPager = (WeatherViewPager) findViewById(R.id.app_weather_pager);
		body = (RelativeLayout) findViewById(R.id.rl_weather_body);
		background = (ImageView) findViewById(R.id.rl_weather_background);

		// Stays disabled until the fade-in ends; WeatherFrameActivity$6$2 enables it.
		body.setEnabled(false);

		// The pager starts fully transparent, and startFadeIn raises it to 1.
		ViewHelper.setAlpha(viewPager, 0.0f);

		loadBackground();
		// Order matters: setupTopCityBar creates scrollListener, which setupViewPager uses.
		// setupWeatherManager loads the cities that setupViewPager reads.
		setupTopCityBar();
		setupWeatherManager();
		setupViewPager();
		startFadeIn();

		// Without a city there is no page: city search opens first. Its result comes back to
		// onActivityResult, and cancelling it closes this screen too.
		if (weatherManager.getCityCount() == 0) {
			startActivityForResult(new Intent(this, SearchCityActivity.class), REQUEST_CODE_SEARCH);
		}

	}

	private void startFadeIn() {
		new Thread(new WeatherFrameActivity$6(this)).start();
	}

	private void loadBackground() {
		Context context = getApplicationContext();
		try {
			Bitmap bg = BitmapLoader.loadBitmap(context, 1);
			if (bg != null) {
				Bitmap blurbg = LauncherAnimationHelp
						.blurBitmap(context, BitmapLoader
								.scaleBitmap(context, bg, 1, 1));
				background.setImageDrawable(new BitmapDrawable(blurbg));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupTopCityBar() {
		scrollListener = new PullRefreshController(getApplicationContext(),
				body);
		topCityBar
				.setSelectCityListener(new WeatherFrameActivity$7(this));

		topCityBar
				.setActionListener((OnUpdateListener) scrollListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
			String woeid = data.getStringExtra("woeid");
			// An unknown or null woeid falls back to the current location.
			if (!weatherManager.hasCity(woeid)) {
				// 切换到当前位置
				woeid = weatherManager.getCurrentCity().getKey();
			}

			final int index = weatherManager.indexOfCity(woeid);
			int currentIndex = 0;
			// A negative index, or one past the child count, falls back to page 0.
			if (index >= 0 && index < viewPager.getChildCount()) {
				currentIndex = index;
			}
			// The page is inflated and reset to the top before the jump, so it shows from its
			// start.
			ViewWeatherFrame frame = viewPager.getWeatherFrame(currentIndex);
			frame.inflateViews();
			frame.scrollTo(0);
			frame.setScrollListener(scrollListener);
			viewPager.jumpToItem(currentIndex);
			refreshTopCity();
		} else if (requestCode == REQUEST_CODE_SEARCH
				&& resultCode == RESULT_CANCELED) {
			// A cancelled search closes this screen as well.
			finish();
			overridePendingTransition(R.anim.activity_anim_out,
					R.anim.activity_finish_anim_in);
		}

	}

	private void setupWeatherManager() {
		weatherManager = WeatherManager
				.getInstance(getApplicationContext());
		// Cities must be loaded before the listeners are set and before getCities is read.
		weatherManager.ensureLoaded();
		weatherManager.setCityListener(dataListener);
		weatherManager.setWeatherListener(weatherChangeListener);
	}

	private void setupViewPager() {
		viewPager.setLockListener(scrollListener);
		viewPager.setOnPageChangeListener(pageSelectedListener);
		viewPager.setOnScrollListener(pageScrollListener);
		// A frame is created for every city, but only page 0 is inflated here. Others are inflated
		// later by scrolling, page selection or the fade-in.
		currentIndex = weatherManager.getDefaultCityIndex();
		List<CityLocation> citys = weatherManager.getCities();
		for (int i = 0; i < citys.size(); i++) {
			ViewWeatherFrame frame = createFrame(i, citys.get(i));
			if (frame != null) {
				if (i == 0) {
					frame.inflateViews();
				}
			}
		}

		// The jump to the default page waits for the first pre-draw, when the pager has been laid
		// out.
		viewPager.getViewTreeObserver().addOnPreDrawListener(
				new WeatherFrameActivity$8(this));
	}

	final ViewWeatherFrame createFrame(int index, CityLocation city) {
		ViewWeatherFrame frame = null;
		// Returns null for an out-of-range index, such as -1 from indexOfCity. index is also the
		// insert position, so pages follow the manager's city order. A frame whose city is not
		// stored is built but never added.
		if (index >= 0 && weatherManager.getCityCount() > index) {
			frame = new ViewWeatherFrame(this);
			frame.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			frame.setOffset(index);
			frame.setCity(city);

			if (weatherManager.hasCity(city.getKey())) {
				viewPager.addView(frame, index);
			}
		}

		return frame;
	}

	final void refreshTopCity() {
		// Runs on the handler, so the top bar is updated after the current callback returns.
		handler.post(new WeatherFrameActivity$9(this));
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The ready check keeps animators from replaying before the first layout.
		if (viewPager != null && viewPager.getCurrentFrame() != null && ready)
			viewPager.getCurrentFrame().playAnimators();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (viewPager != null && viewPager.getCurrentFrame() != null) {
			viewPager.getCurrentFrame().playAnimators();
		}
	}

	LauncherEditItems scrollStateListener = new WeatherFrameActivity$5(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(R.anim.activity_anim_out, R.anim.activity_finish_anim_in);
	}
}
