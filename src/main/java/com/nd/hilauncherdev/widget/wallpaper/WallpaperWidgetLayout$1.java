package com.nd.hilauncherdev.widget.wallpaper;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Sends each hide frame to the listener as it falls from 0.9 to 0. It leaves the progress field
 * untouched.
 */
class WallpaperWidgetLayout$1 implements ValueAnimator.AnimatorUpdateListener {
	final WallpaperWidgetLayout layout;

	WallpaperWidgetLayout$1(WallpaperWidgetLayout wallpaperwidgetlayout) {
		layout = wallpaperwidgetlayout;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueanimator) {
		if (layout.listener != null)
			layout.listener
					.setProgress(((Float) valueanimator.getAnimatedValue())
							.floatValue());
	}
}
