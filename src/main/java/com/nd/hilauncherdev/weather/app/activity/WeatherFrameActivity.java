/*
 * Shows one paged weather frame per stored city, with a top bar naming the city on screen and a
 * pull-refresh controller on the body. onCreate wires things in a set order: blurred background,
 * top bar and controller, WeatherManager listeners, pager frames, then a fade-in on a background
 * thread. With no stored city it opens SearchCityActivity for a result first. The static nested
 * callbacks each hold the activity and share its fields currentIndex, scrollY, handler and ready,
 * so pager, manager and search events all update the same state. Frames are inflated lazily: frame
 * 0 at setup, frame 1 during fade-in, neighbours after paging, and the chosen frame on a search
 * result.
 */
package com.nd.hilauncherdev.weather.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.nd.hilauncherdev.weather.app.view.WeatherScrollView;
import com.nd.hilauncherdev.weather.provider.data.model.CityLocation;
import com.nd.hilauncherdev.weather.provider.storage.ListCallback;
import com.nd.hilauncherdev.weather.provider.storage.ResultCallback;
import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class WeatherFrameActivity extends BaseActivity {

	/**
	 * onActivityResult reacts only to this request code, for both the OK and the cancelled result.
	 */
	protected final int REQUEST_CODE_SEARCH = 4097;
	protected final String TAG = WeatherFrameActivity.class.getSimpleName();
	private ImageView background;

	ViewTopCityBar topCityBar;

	WeatherViewPager viewPager;

	RelativeLayout body;

	/**
	 * Index of the page on screen. It starts at the manager's default city index and is changed
	 * only by PageSelectedListener. Scroll and fade-in callbacks read it.
	 */
	int currentIndex;

	/**
	 * Vertical scroll offset of the current frame, copied to the other frames so every page shows
	 * the same scroll position.
	 */
	int scrollY;

	/**
	 * Main-thread handler. FadeInTask runs on a worker thread and posts all its view changes
	 * through it.
	 */
	Handler handler = new Handler();;

	com.nd.hilauncherdev.weather.app.view.ScrollListener scrollListener;

	/**
	 * Set by FirstPreDrawListener. Before that, onStart plays no animators.
	 */
	boolean ready;

	WeatherManager weatherManager;

	private ScrollListener pageScrollListener = new PageScrollListener(this);

	private ListCallback weatherChangeListener = new WeatherChangeCallback(this);

	private ResultCallback dataListener = new CityChangeCallback(this);

	private PageChangeListener pageSelectedListener = new PageSelectedListener(this);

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

		// Stays disabled until the fade-in ends; FadeInFinish enables it.
		body.setEnabled(false);

		// The pager starts fully transparent; FadeInStep raises its alpha.
		ViewHelper.setAlpha(viewPager, 0.0f);

		loadBackground();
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
		new Thread(new FadeInTask(this)).start();
	}

	private void loadBackground() {
		Context context = getApplicationContext();
		try {
			// Any exception while loading, scaling or blurring is printed, and the background is
			// left unset.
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
		// One object serves three roles: scroll listener for frames, the top bar's
		// OnUpdateListener (through the cast below), and the pager's lock listener.
		scrollListener = new PullRefreshController(getApplicationContext(),
				body);
		topCityBar
				.setSelectCityListener(new SelectCityClickListener(this));

		topCityBar
				.setActionListener((OnUpdateListener) scrollListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
			String woeid = data.getStringExtra("woeid");
			// If the returned key is not stored, the manager's current city is used instead.
			if (!weatherManager.hasCity(woeid)) {
				// 切换到当前位置
				woeid = weatherManager.getCurrentCity().getKey();
			}

			final int index = weatherManager.indexOfCity(woeid);
			// This local shadows the field, so the field currentIndex is not changed here. An
			// index outside the pages falls back to page 0; for example, index 3 with 2 pages
			// shows page 0.
			int currentIndex = 0;
			if (index >= 0 && index < viewPager.getChildCount()) {
				currentIndex = index;
			}
			ViewWeatherFrame frame = viewPager.getWeatherFrame(currentIndex);
			frame.inflateViews();
			frame.scrollTo(0);
			frame.setScrollListener(scrollListener);
			viewPager.jumpToItem(currentIndex);
			refreshTopCity();
		} else if (requestCode == REQUEST_CODE_SEARCH
				&& resultCode == RESULT_CANCELED) {
			// A cancelled search, including the first one started from onCreate, closes this
			// screen with the same transition as back.
			finish();
			overridePendingTransition(R.anim.activity_anim_out,
					R.anim.activity_finish_anim_in);
		}

	}

	private void setupWeatherManager() {
		weatherManager = WeatherManager
				.getInstance(getApplicationContext());
		// Loads stored data before setupViewPager reads getCities and getDefaultCityIndex.
		weatherManager.ensureLoaded();
		weatherManager.setCityListener(dataListener);
		weatherManager.setWeatherListener(weatherChangeListener);
	}

	private void setupViewPager() {
		viewPager.setLockListener(scrollListener);
		viewPager.setOnPageChangeListener(pageSelectedListener);
		viewPager.setOnScrollListener(pageScrollListener);
		// Only frame 0 is inflated here, even when the default index points to another page.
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

		// Jumping to currentIndex has to wait until the pager has a size; the listener does it on
		// the first draw.
		viewPager.getViewTreeObserver().addOnPreDrawListener(
				new FirstPreDrawListener(this));
	}

	final ViewWeatherFrame createFrame(int index, CityLocation city) {
		ViewWeatherFrame frame = null;
		// Builds a frame only for an index inside the city count. For example, index -1 from
		// indexOfCity returns null.
		if (index >= 0 && weatherManager.getCityCount() > index) {
			frame = new ViewWeatherFrame(this);
			frame.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			frame.setOffset(index);
			frame.setCity(city);

			// The frame is attached only while the manager still holds the city; otherwise it is
			// returned but not added.
			if (weatherManager.hasCity(city.getKey())) {
				// Inserting at index keeps page order the same as the manager's city order.
				viewPager.addView(frame, index);
			}
		}

		return frame;
	}

	final void refreshTopCity() {
		// Posting runs the top-bar update later on the main thread, which callers on other paths
		// rely on.
		handler.post(new RefreshTopCityTask(this));
	}

	@Override
	protected void onStart() {
		super.onStart();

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

	/**
	 * Set on the current frame so that its vertical scroll is copied to all other pages.
	 */
	LauncherEditItems scrollStateListener = new ScrollSyncListener(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(R.anim.activity_anim_out, R.anim.activity_finish_anim_in);
	}

	static class PageScrollListener implements ScrollListener {

		final WeatherFrameActivity activity;

		PageScrollListener(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollChanged(int scrollX) {
			// Trace with width 1000 and scrollX 2600: index 2, position 600. Since 600 > 500,
			// index becomes 3, and percent = |600 - 500| / 500 = 0.2. Alpha is near 0 midway
			// between pages and near 1 at a page boundary.
			int index = scrollX / activity.viewPager.getWidth();
			int position = scrollX % activity.viewPager.getWidth();
			boolean flag = position > activity.viewPager.getWidth() / 2 ? true : false;
			if (flag) {
				index = index + 1;
			}
			float percent = Math.abs(position - activity.viewPager.getWidth()
					/ 2.0f)
					/ (activity.viewPager.getWidth() / 2.0f);

			ViewWeatherFrame frame = activity.viewPager.getWeatherFrame(index);
			if (frame != null) {
				activity.topCityBar.getCityChangeListener().onCitySwitch(
						frame.getCity().getKey());
				activity.topCityBar.setContentAlpha(percent);
			}

			if (index != activity.currentIndex) {
				// Each scroll event whose page differs from currentIndex posts another task 500 ms
				// later.
				activity.handler.postDelayed(new InflateNeighboursTask(this, index), 500);
			}
		}
	}

	static class InflateNeighboursTask implements Runnable {
		final PageScrollListener listener;
		private final int index;

		InflateNeighboursTask(
				final PageScrollListener listener, final int index) {
			this.listener = listener;
			this.index = index;
		}

		@Override
		public void run() {
			// Inflates the existing pages from index-1 to index+1 and scrolls each one to the
			// shared scrollY. For example, index 0 covers pages 0 and 1 only.
			for (int i = index - 1; i < index + 2; i++) {
				if (i < listener.activity.viewPager.getChildCount()) {
					if (i < 0)
						continue;
					ViewWeatherFrame frame = listener.activity.viewPager.getWeatherFrame(i);
					if (frame != null) {
						frame.inflateViews();
						frame.scrollTo(listener.activity.scrollY);
					}
				}
			}
		}
	}

	static class WeatherChangeCallback implements ListCallback {
		final WeatherFrameActivity activity;

		WeatherChangeCallback(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCitiesChanged() {
			List<CityLocation> citys = activity.weatherManager.getCities();
			for (int i = 0; i < citys.size(); i++) {
				CityLocation city = citys.get(i);
				// Creates a frame when the key is unknown or when the pager has no page at
				// position i yet. Otherwise it rebinds and refreshes the existing frame at the
				// same position.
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
			// A null city is ignored. An unknown key (index -1) only refreshes the top bar.
			if (city == null) {
				return;
			}
			final int index = activity.weatherManager.indexOfCity(city.getKey());
			if (-1 != index) {
				if (activity.viewPager.getWeatherFrame(index) != null)
					activity.viewPager.getWeatherFrame(index).setCity(city);
			}

			activity.refreshTopCity();
		}

	}

	static class CityChangeCallback implements ResultCallback {
		final WeatherFrameActivity activity;
	
		CityChangeCallback(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCityAdded(CityLocation city) {
			// The page position comes from the manager's order. createFrame adds nothing when the
			// index is -1.
			activity.createFrame(activity.weatherManager.indexOfCity(city.getKey()), city);
			activity.topCityBar.postButtonUpdate(activity.handler);
		}

		@Override
		public void onCityRefreshed(String woeid) {
			activity.topCityBar.postButtonUpdate(activity.handler);
		}

		@Override
		public void onCityRemoved(String woeid) {
			final int index = activity.weatherManager.indexOfCity(woeid);
			// Removes a page only when the manager still reports an index for woeid that lies
			// inside the page count.
			if (index >= 0 && activity.viewPager.getChildCount() > index) {
				activity.viewPager.removeViewAt(index);
			}
		}
	}

	static class PageSelectedListener implements PageChangeListener {

		final WeatherFrameActivity activity;

		PageSelectedListener(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
				// Reselecting the page already shown does nothing.
				if (position == activity.currentIndex) {
					return;
				}

				ViewWeatherFrame frame = activity.viewPager.getWeatherFrame(position);
				if (frame != null && !frame.isInitialized())
					frame.inflateViews();

				activity.currentIndex = position;

				ViewWeatherFrame currentFrame = activity.viewPager
						.getWeatherFrame(position);

				// Pages to the left get the new page's min and avg forecast values, and pages to
				// the right get its max and spread. Both lose their listeners, so only the current
				// frame drives scroll sync and pull refresh.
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

				// Attached after the other frames were cleared, so only this frame reports
				// scrolls.
				currentFrame.setScrollListener(activity.scrollListener);
				currentFrame.setListener(activity.scrollStateListener);
				currentFrame.playAnimators();
			}

	}

	static class ScrollSyncListener implements LauncherEditItems {
		final WeatherFrameActivity activity;
	
		ScrollSyncListener(final WeatherFrameActivity activity) {
			this.activity = activity;

		}

		@Override
		public void onScrollChanged(int index, WeatherScrollView vp) {
			syncScroll(index, vp);
		}

		@Override
		public void onScrollStopped(int index, WeatherScrollView vp) {
			syncScroll(index, vp);
		}

		private void syncScroll(int index, WeatherScrollView vp) {

			// Scroll events from pages other than the one on screen are ignored.
			if (activity.viewPager.getCurrentItem() == index) {

				// Also read by InflateNeighboursTask for pages inflated later.
				activity.scrollY = vp.getScrollY();
				for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
					if (index != i) {
						activity.viewPager.getWeatherFrame(i).scrollTo(activity.scrollY);
					}
				}
				activity.viewPager.getCurrentFrame().playAnimators();
			}
		}
	}

	static class FadeInTask implements Runnable {
		final WeatherFrameActivity activity;

		FadeInTask(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Steps of 0.0035 about every 10 ms pass 1 after 286 steps (286 × 0.0035 = 1.001), so
			// the fade takes at least about 2.9 s.
			float alpha = 0.0f;
			try {
				while (true) {
					Thread.sleep(10);
					alpha += 0.0035f;

					// The last posted value can exceed 1; FadeInStep clamps it.
					activity.handler.post(new FadeInStep(this, alpha));

					if (alpha > 1) {
						break;
					}
				}

				activity.handler.post(new FadeInFinish(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	static class FadeInStep implements Runnable {
		final FadeInTask fadeIn;
		private final float progress;

		FadeInStep(
				final FadeInTask fadeIn, final float progress) {
			this.fadeIn = fadeIn;
			this.progress = progress;
		}

		@Override
		public void run() {
			ViewHelper.setAlpha(fadeIn.activity.viewPager,
					Math.min(1.0f, progress));

			// From step 172 on (alpha ≥ 0.6), every step inflates the second page if there are at
			// least two.
			if (progress >= 0.6f
					&& fadeIn.activity.viewPager.getChildCount() >= 2) {
				fadeIn.activity.viewPager.getWeatherFrame(1)
						.inflateViews();
			}
		}
	}

	static class FadeInFinish implements Runnable {
		final FadeInTask fadeIn;

		FadeInFinish(
				final FadeInTask fadeIn) {
			this.fadeIn = fadeIn;

		}

		@Override
		public void run() {
			if (fadeIn.activity.viewPager != null) {
				// Gives the next page the current frame's max and spread values, as
				// PageSelectedListener does for pages on the right, and then lets the body take
				// input.
				if (fadeIn.activity.currentIndex + 1 < fadeIn.activity.viewPager.getChildCount()) {
					ViewWeatherFrame parent = fadeIn.activity.viewPager.getWeatherFrame(fadeIn.activity.currentIndex);
					if (parent != null
							&& fadeIn.activity.viewPager.getWeatherFrame(fadeIn.activity.currentIndex + 1) != null) {
						fadeIn.activity.viewPager
								.getWeatherFrame(
										fadeIn.activity.currentIndex + 1)
								.setForecastProgress(parent.getForecastMax(),
										parent.getForecastSpread());
					}
				}
				fadeIn.activity.body.setEnabled(true);
			}
		}
	}

	static class SelectCityClickListener implements View.OnClickListener {

		final WeatherFrameActivity activity;

		SelectCityClickListener(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Guards against clicks that arrive before setupWeatherManager has run.
			if (activity.weatherManager == null) {
				return;
			}

			Intent searchIntent = new Intent(activity, SearchCityActivity.class);
			// Sends the shown city's key; SearchCityActivity returns it, or its current city if
			// the key is gone.
			if (activity.viewPager.getCurrentFrame() != null) {
				searchIntent.putExtra("woeid", activity.viewPager
						.getCurrentFrame().getCity().getKey());
			}
			activity.startActivityForResult(searchIntent, activity.REQUEST_CODE_SEARCH);
		}
	}

	static class FirstPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

		final WeatherFrameActivity activity;

		FirstPreDrawListener(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreDraw() {
			// Removed on first call so the setup runs once. Returning false cancels that one draw
			// pass.
			activity.viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
			final ViewWeatherFrame frame = activity.viewPager
					.getWeatherFrame(activity.currentIndex);
			if (frame != null) {
				activity.viewPager.jumpToItem(activity.currentIndex);
				frame.setListener(activity.scrollStateListener);
				activity.refreshTopCity();
				activity.topCityBar.postButtonUpdate(activity.handler);
				frame.setScrollListener(activity.scrollListener);
			}
			// Set even when no frame exists at currentIndex.
			activity.ready = true;
			return false;
		}
	}

	static class RefreshTopCityTask implements Runnable {
		final WeatherFrameActivity activity;

		RefreshTopCityTask(final WeatherFrameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity.viewPager.getChildCount() > 0) {
				try {
					// If reading the current frame's city key throws, for example because there is
					// no current frame, the top bar is told null.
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
}
