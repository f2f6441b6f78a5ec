package com.nd.hilauncherdev.launcher.search.view;

import android.view.View;
import android.view.animation.Animation;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

class HotWordView$3 implements android.view.View.OnClickListener {
	
	final HotWordView hotWordView;
	
	private final Animation changeAnimation;

	HotWordView$3(HotWordView paramHotWordView, Animation changeAnimation) {
		this.hotWordView = paramHotWordView;
		this.changeAnimation = changeAnimation;
	}

	public void onClick(View paramAnonymousView) {
	// Blocks repeat clicks while the sequence runs; the fade-in listener for position 0 re-enables
	// the layout.
	hotWordView.mChangeHotWordLayout.setEnabled(false);
	hotWordView.mChangeHotWordBtn.startAnimation(changeAnimation);
	hotWordView.changeHotWordOnUI();
	HiAnalytics.submitEvent(hotWordView.getContext(), 16010907, "1");

}
	
	
	
}
