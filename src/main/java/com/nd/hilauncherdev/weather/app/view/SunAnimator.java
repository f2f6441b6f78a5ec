/*
 * Rewinds a ViewSun's animator to time zero on hide, and on show resets it first and then restarts
 * it through startAnimation.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.view.View;

import com.nd.hilauncherdev.weather.app.refresh.ViewVisibilityTracker;

class SunAnimator extends ViewVisibilityTracker {

	final ViewSun sun;

	public SunAnimator(ViewSun sun, View watchFor) {
		super(watchFor);
		this.sun = sun;
	}

	@Override
	public void onHide() {
		if (!isVisible())
			return;

		sun.animator.cancel();
		sun.animator.setCurrentPlayTime(0);
		sun.invalidate();
	}

	@Override
	public void onShow() {
		if (!isVisible() || !isShown()) return;

		onHide();
		sun.startAnimation();
	}

}
