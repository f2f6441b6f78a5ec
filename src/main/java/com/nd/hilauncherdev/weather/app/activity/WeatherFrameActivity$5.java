package com.nd.hilauncherdev.weather.app.activity;

import com.nd.hilauncherdev.weather.app.anim.LauncherEditItems;
import com.nd.hilauncherdev.weather.app.view.WeatherScrollView;

/**
 * Keeps all pages at the vertical scroll of the page the user scrolls.
 */
class WeatherFrameActivity$5 implements LauncherEditItems {
	final WeatherFrameActivity activity;
	
	WeatherFrameActivity$5(final WeatherFrameActivity activity) {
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

		// Only events from the current page count, so the scrollTo calls below on other pages
		// cannot start another sync.
		if (activity.viewPager.getCurrentItem() == index) {

			// Also read by WeatherFrameActivity$1$1 for pages inflated later.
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
