package com.nd.hilauncherdev.launcher.search.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * index is a position in hotViews rather than a fixed TextView, because the list is reordered
 * before each refresh.
 */
class HotWordView$2 implements Animation.AnimationListener {
	
	final HotWordView hotWordView;
	
    HotWordView$2(HotWordView paramHotWordView, int index) {
        hotWordView = paramHotWordView;

        this.index = index;
    }
    
	private final int index;

        /**
         * Undoes the INVISIBLE set when the fade-out of this position ended.
         */
        public void onAnimationStart(Animation paramAnonymousAnimation) {
        	((TextView) hotWordView.hotViews.get(index)).setVisibility(View.VISIBLE);
        }

        public void onAnimationRepeat(Animation paramAnonymousAnimation) {
        }

        public void onAnimationEnd(Animation paramAnonymousAnimation) {
        	// the first view appears last, so the change button is re-enabled here
        	if (index == 0) {
        		hotWordView.mChangeHotWordLayout.setEnabled(true);
            }
        }
        

	
}
