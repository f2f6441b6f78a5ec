package com.nd.hilauncherdev.launcher.search.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.search.model.PopularWordsCell;

class HotWordView$1 implements Animation.AnimationListener{
    final HotWordView hotWordView;
	
    HotWordView$1(HotWordView paramHotWordView, int index) {
        hotWordView = paramHotWordView;

        this.index = index;
    }
    
	private final int index;

        public void onAnimationStart(Animation paramAnonymousAnimation) {
        }

        public void onAnimationRepeat(Animation paramAnonymousAnimation) {
        }

        /**
         * Hides the view so it stays blank once the fade-out ends. It then sets the word for this
         * position while hidden and starts this position's fade-in.
         */
        public void onAnimationEnd(Animation paramAnonymousAnimation) {
        	((TextView) hotWordView.hotViews.get(index)).setVisibility(View.INVISIBLE);
    		
			// Uses the start index already advanced by changeHotWordOnUI.
			PopularWordsCell info = hotWordView.convertByPos(index);
			if (info != null) {
				((TextView) hotWordView.hotViews.get(index)).setText(info.getWordsText());
			}
        	
        	((TextView) hotWordView.hotViews.get(index)).startAnimation((Animation) hotWordView.showAnims.get(index));
        }
        

	
}
