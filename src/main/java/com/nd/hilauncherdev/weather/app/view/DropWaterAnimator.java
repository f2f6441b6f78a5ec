/*
 * Resets and reveals the children of a ViewDropWater as a staggered fade-and-slide. onHide snaps
 * every child to an offset taken from a dimension resource and makes it transparent. onShow calls
 * onHide first, then animates each child back into place.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.weather.app.refresh.ViewVisibilityTracker;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class DropWaterAnimator extends ViewVisibilityTracker {

	final ViewDropWater water;

	public DropWaterAnimator(ViewDropWater water, View watchFor) {
		super(watchFor);
		this.water = water;
	}

	@Override
	public void onHide() {
		if (!isVisible())
			return;

		// Negated, so the reset position lies above the resting place by that dimension.
		float down = -water.getContext().getResources().getDimension(R.dimen.weather_view_drop_water_translate_y);

		for (int i = 0; i < water.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) water.getChildAt(i);

			ViewHelper.setTranslationY(layout, down);
			ViewHelper.setAlpha(layout, 0);
		}
	}

	@Override
	public void onShow() {

		if (!isVisible())
			return;

		onHide();

		for (int i = 0; i < water.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) water.getChildAt(i);

			// With a 100 ms step and 400 ms duration, a third child starts at 200 ms and finishes
			// at 600 ms.
			ViewPropertyAnimator.animate(layout)
					.alpha(1)
					.translationY(0)
					.setDuration(400)
					.setStartDelay(i * 100)
					.start();
		}
	}
}
