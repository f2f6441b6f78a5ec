package com.nd.hilauncherdev.weather.app.activity;

import com.nd.hilauncherdev.weather.app.fragment.ScrollListener;
import com.nd.hilauncherdev.weather.app.view.ViewWeatherFrame;

class WeatherFrameActivity$1 implements ScrollListener {

	final WeatherFrameActivity activity;

	WeatherFrameActivity$1(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(int scrollX) {
		// Picks the nearest page. With width 1000 and scrollX 2600, index is 2 and position is
		// 600; 600 > 500, so index becomes 3.
		int index = scrollX / activity.viewPager.getWidth();
		int position = scrollX % activity.viewPager.getWidth();
		boolean flag = position > activity.viewPager.getWidth() / 2 ? true : false;
		if (flag) {
			index = index + 1;
		}
		// 1 at a page edge, 0 halfway. Position 600 gives |600-500|/500 = 0.2, fading the bar
		// content mid-swipe.
		float percent = Math.abs((float) (position - activity.viewPager.getWidth()
				/ 2.0f))
				/ (float) (activity.viewPager.getWidth() / 2.0f);

		ViewWeatherFrame frame = activity.viewPager.getWeatherFrame(index);
		if (frame != null) {
			activity.topCityBar.getCityChangeListener().onCitySwitch(
					frame.getCity().getKey());
			activity.topCityBar.setContentAlpha(percent);
		}

		if (index != activity.currentIndex) {
			// Each scroll event away from currentIndex posts its own delayed task, and none are
			// cancelled.
			activity.handler.postDelayed(new WeatherFrameActivity$1$1(this, index), 500);
		}
	}
}
