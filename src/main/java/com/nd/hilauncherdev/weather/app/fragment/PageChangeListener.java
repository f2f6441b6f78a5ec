package com.nd.hilauncherdev.weather.app.fragment;

/**
 * Told when the pager settles on a page.
 */
public interface PageChangeListener {

	void onPageSelected(int position);
}
