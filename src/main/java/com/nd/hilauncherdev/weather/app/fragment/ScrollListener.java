package com.nd.hilauncherdev.weather.app.fragment;

/**
 * Told the pager's horizontal scroll position while it is dragged or scrolls to a page.
 */
public interface ScrollListener {

	void onScrollChanged(int scrollX);
}
