package com.nd.hilauncherdev.weather.app.fragment;

/**
 * Told when the pager is asked to go past its last page.
 */
public interface OverscrollListener {

	void onOverscroll();
}
