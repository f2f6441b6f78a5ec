package com.nd.hilauncherdev.personalize;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * End of the title's slide-out in PersonalizeLocalTabLazyView: the header gives way to the bottom
 * bar, and the select-all switch spins half a turn into place.
 */
class HeaderOutAnimationListener implements Animation.AnimationListener {

	final PersonalizeLocalTabLazyView view;

	HeaderOutAnimationListener(PersonalizeLocalTabLazyView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.headerView.setVisibility(View.INVISIBLE);
		view.bottomBar.setVisibility(View.VISIBLE);
		RotateAnimation rotate = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(350);
		view.toggleImage.startAnimation(rotate);
	}
}
