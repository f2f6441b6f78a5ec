package com.nd.hilauncherdev.launcher.search.webview;

/**
 * Told by NDWebView, on each lifted touch, which way the finger moved: vertically always, and
 * horizontally once the move exceeds getMinSwipeDistance (in pixels).
 */
public interface SwipeListener {
	void userScrollDown();

	void userScrollUp();

	void swipeRight();

	void swipeLeft();

	float getMinSwipeDistance();
}
