package com.nd.hilauncherdev.widget.wallpaper;

import com.nineoldandroids.animation.ValueAnimator;

class WallpaperWidgetLayout$3 implements ValueAnimator.AnimatorUpdateListener {
	final WallpaperWidgetLayout layout;

	WallpaperWidgetLayout$3(WallpaperWidgetLayout wallpaperwidgetlayout) {
		layout = wallpaperwidgetlayout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueanimator) {
		if (layout.listener != null) {
			// This stores the last value, so that $4 can check whether the fade reached 1.
			layout.progress = ((Float) valueanimator.getAnimatedValue())
					.floatValue();
			layout.listener
					.setProgress(((Float) valueanimator.getAnimatedValue())
							.floatValue());
		}
	}
}
