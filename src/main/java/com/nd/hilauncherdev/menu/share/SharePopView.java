/*
 * Shows the share targets in a grid inside a popup and tracks the popup's slide-in animations. The
 * constructor prepares six staggered slide animations and picks the share source, which
 * onFinishInflate reads to fill the grid adapter. Every animation reports its end to one shared
 * listener that counts finished animations. allItemsShown compares that count with the number of
 * targets, and the parent layout uses it to decide whether it may hide. A grid tap shares the
 * tapped target and, on every device model but one, asks the parent to hide.
 */
package com.nd.hilauncherdev.menu.share;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.framework.interpolator.DampedBounceInterpolator;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;

import java.util.List;

public class SharePopView extends LinearLayout {

	private List shareTargets;

	private SharePopAdapter adapter;
	private GridView gridView = null;
	TranslateAnimation slideAnimFirst;
	TranslateAnimation slideAnimSecond, slideAnimThird, slideAnimFourth, slideAnimFifth, slideAnimSixth;
	/**
	 * Incremented by the shared listener each time any of the six animations ends.
	 */
	int finishedAnimations;
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation arg0) {
			finishedAnimations++;

		}
		public void onAnimationRepeat(Animation arg0) {

		}
		public void onAnimationStart(Animation arg0) {

		}
	};
	ShareAction shareSource;

	public SharePopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
        // Channel type 3 uses ShareItemProvider and any other channel uses ShareManager; it is set
        // here so onFinishInflate can read it.
        shareSource = (ChannelLoader.channelType == 3) ? ShareItemProvider.getInstance(context) : ShareManager.getInstance(context);
	}

	public void initAnimations() {
		// Each animation starts three of its own widths to the right and slides left into place
		// with no vertical move.
		slideAnimFirst = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideAnimSecond = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slideAnimThird = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		slideAnimFourth = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		slideAnimFifth = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		slideAnimSixth = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		// All run for 500 ms, with start offsets of 350, 500, 650, 540, 700 and 850 ms, so the
		// first ends at 850 ms and the sixth at 1350 ms.
		slideAnimFirst.setDuration(500);
		slideAnimFirst.setStartOffset(350);
		slideAnimFirst.setInterpolator(new DampedBounceInterpolator(1, 0.008f));
		slideAnimFirst.setAnimationListener(animationListener);

		slideAnimSecond.setDuration(500);
		slideAnimSecond.setStartOffset(500);
		slideAnimSecond.setInterpolator(new DampedBounceInterpolator(1, 0.008f));
		slideAnimSecond.setAnimationListener(animationListener);

		slideAnimThird.setDuration(500);
		slideAnimThird.setStartOffset(650);
		slideAnimThird.setInterpolator(new DampedBounceInterpolator(1, 0.008f));
		slideAnimThird.setAnimationListener(animationListener);

		slideAnimFourth.setDuration(500);
		slideAnimFourth.setStartOffset(540);
		slideAnimFourth.setInterpolator(new DampedBounceInterpolator(1, 0.008f));
		slideAnimFourth.setAnimationListener(animationListener);

		slideAnimFifth.setDuration(500);
		slideAnimFifth.setStartOffset(700);
		slideAnimFifth.setInterpolator(new DampedBounceInterpolator(1, 0.008f));
		slideAnimFifth.setAnimationListener(animationListener);

		slideAnimSixth.setDuration(500);
		slideAnimSixth.setStartOffset(850);
		slideAnimSixth.setInterpolator(new DampedBounceInterpolator(1, 0.008f));
		slideAnimSixth.setAnimationListener(animationListener);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The grid shows exactly the list the source returns, and allItemsShown compares against
		// the size of that list.
		shareTargets = shareSource.getShareItems();
		gridView = (GridView) findViewById(R.id.share_grid_view);
		adapter = new SharePopAdapter(this, shareTargets, mContext);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// The target comes from the tapped item view's tag, not from the position.
				ShareTarget shareTarget = (ShareTarget) v.getTag();
				shareSource.share(shareTarget);
                // On the 'vivo Y3t' model the popup stays open after sharing; on any other model
                // the parent must be a SharePopViewLayout for this cast to work.
                if (!DeviceInfo.getModel().equals("vivo Y3t")) {
                	((SharePopViewLayout) getParent()).hide();
                }
			}
		});
	}

	// True once the slide-in animation of every item has finished
	public boolean allItemsShown() {
		// Null targets give false, and because the match is exact, a count that has passed the
		// list size also gives false.
		return (shareTargets != null && finishedAnimations == shareTargets.size());
	}

}
