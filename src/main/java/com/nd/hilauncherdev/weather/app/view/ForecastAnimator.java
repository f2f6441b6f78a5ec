/*
 * Resets and replays a ViewForecast's progress animation as the tracked view hides and shows.
 * onHide hides the labels, cancels the animator and rewinds it to time zero. onShow applies that
 * reset before starting again, so each reveal plays from the start.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.view.View;

import com.nd.hilauncherdev.weather.app.refresh.ViewVisibilityTracker;

class ForecastAnimator extends ViewVisibilityTracker {

	final ViewForecast forecast;

    public ForecastAnimator(ViewForecast forecast, View watchFor) {
        super(watchFor);
        this.forecast = forecast;
    }

    @Override
    public void onHide() {
        if (!isVisible()) return;

        forecast.labelVisible = false;
        forecast.progressAnimator.cancel();
        forecast.progressAnimator.setCurrentPlayTime(0);
        forecast.invalidate();
    }

    @Override
    public void onShow() {
        if (!isVisible() || !isShown()) return;

        onHide();

        forecast.progressAnimator.start();
        forecast.invalidate();
    }
}
