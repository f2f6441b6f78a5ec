/*
 * Shows eight hot-search words drawn from a list as a wrapping window that starts at
 * caculateFromIndex, and swaps in the next eight with staggered fades. onFinishInflate must run
 * first, because it collects the eight text views into hotViews, whose order is the slot order
 * used by setData, convertByPos and both fade listeners. The change button advances the window,
 * shuffles the slots and starts each slot's fade-out. FadeOutListener then writes the new word and
 * starts that slot's fade-in, and FadeInListener for slot 0 re-enables the button. Text refreshes
 * and word taps report show or click analytics keyed on the entry source.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalyticsConstant;
import com.nd.hilauncherdev.launcher.search.SearchActivity;
import com.nd.hilauncherdev.launcher.search.model.PopularWordsCell;
import com.nd.hilauncherdev.launcher.search.utils.SearchEngineUtil;

import java.util.ArrayList;
import java.util.List;

public class HotWordView extends LinearLayout {
	private static final int CLICK_ANALYTICS = 2;
	private static final int SHOW_ANALYTICS = 1;
	private int mEnterFrom;
	private List mDataList;
	/**
	 * Maps slot index to text view. changeHotWordOnUI reorders it, and the animation listeners
	 * read it by slot when they fire, so slot i's animations act on whichever view holds slot i at
	 * that moment.
	 */
	ArrayList hotViews = new ArrayList();
	private List goneAnims;
	List showAnims;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
	ImageView mChangeHotWordBtn;
	RelativeLayout mChangeHotWordLayout;

	/**
	 * Slot count; it must match the eight text views and the animation lists built in initAnims.
	 */
	private final int SHOW_NUM = 8;
	private final long OFFSET = 50L;
	private final long DURATION = 100L;

	/**
	 * Random first window start from 0 to 49. It may exceed the list size, because every read
	 * takes it modulo that size.
	 */
	private int caculateFromIndex = (int) (Math.random() * 50); 
	private final int BG_BLUE = R.drawable.hotword_background_blue;
	private final int BG_YELLOW = R.drawable.hotword_background_yellow;
	private final int BG_PURPLE = R.drawable.hotword_background_purple;
	private final int BG_GREEN = R.drawable.hotword_background_green;

	PopularScrollView.ScrollViewCallBackListener mScrollViewCallBackListener;

	public HotWordView(Context context) {
		super(context);
		initAnims();
	}

	public HotWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnims();
	}

	public HotWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnims();
	}

	private void initAnims() {
		goneAnims = new ArrayList();
		showAnims = new ArrayList();
		for (int i = 0; i < SHOW_NUM; i++) {
			Animation alphaAnimDisappear = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimDisappear.setDuration(DURATION);
			// Fade-outs cascade 50 ms apart: slot 0 starts at once and slot 7 at 350 ms, each
			// lasting 100 ms.
			alphaAnimDisappear.setStartOffset(i * OFFSET);
			alphaAnimDisappear.setAnimationListener(new FadeOutListener(this, i));

			Animation alphaAnimAppear = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimAppear.setDuration(DURATION);
			// words reappear in reverse order once the fade-out sequence has run
			alphaAnimAppear.setStartOffset((2 * SHOW_NUM - 1 - 2 * i)
					* OFFSET);
			// This offset counts from the end of the slot's fade-out, so slot i's fade-in begins
			// about i*50+100+(15-2i)*50 = 850-50i ms after the click: slot 7 at 500 ms and slot 0
			// at 850 ms, finishing at 950 ms.
			alphaAnimAppear.setAnimationListener(new FadeInListener(this, i));
			goneAnims.add(alphaAnimDisappear);
			showAnims.add(alphaAnimAppear);
		}
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Spin animation for the change icon, loaded once and reused by every click.
		final Animation changeHotWordAnim = AnimationUtils.loadAnimation(
				getContext(),
				R.anim.circular_anim);
		mChangeHotWordBtn = (ImageView) findViewById(R.id.iv_hotword_change_btn);
		mChangeHotWordLayout = (RelativeLayout) findViewById(R.id.rl_hotword_change);
		mChangeHotWordLayout.setOnClickListener(new ChangeClickListener(this, changeHotWordAnim));

		tv1 = (TextView) findViewById(R.id.hot_word_1);
		tv2 = (TextView) findViewById(R.id.hot_word_2);
		tv3 = (TextView) findViewById(R.id.hot_word_3);
		tv4 = (TextView) findViewById(R.id.hot_word_4);
		tv5 = (TextView) findViewById(R.id.hot_word_5);
		tv6 = (TextView) findViewById(R.id.hot_word_6);
		tv7 = (TextView) findViewById(R.id.hot_word_7);
		tv8 = (TextView) findViewById(R.id.hot_word_8);
		hotViews.add(tv1);
		hotViews.add(tv2);
		hotViews.add(tv3);
		hotViews.add(tv4);
		hotViews.add(tv5);
		hotViews.add(tv6);
		hotViews.add(tv7);
		hotViews.add(tv8);

		for (int i = 0; i < hotViews.size(); i++) {
			((TextView) hotViews.get(i)).setOnClickListener(new WordClickListener(this));
		}
		// Backgrounds are set on the views themselves, so they travel with the views when
		// changeHotWordOnUI reshuffles the slots.
		setColorfulBg();
	}

	public void setItemClickListener(PopularScrollView.ScrollViewCallBackListener scrollViewCallBackListener) {
		mScrollViewCallBackListener = scrollViewCallBackListener;
	}

	public void setHotWordEnterFrom(int enterFrom) {
		mEnterFrom = enterFrom;
	}

	/**
	 * Replaces the list without resetting caculateFromIndex and immediately rewrites the slots,
	 * which also submits a show event.
	 */
	public void setData(List list) {
		mDataList = list;
		setHotWordText();
	}

	public void changeHotWordOnUI() {
		if (mDataList == null || mDataList.size() == 0) {
			return;
		}

		// Advances the window by one page and wraps it: with 20 words and an index of 45, the new
		// start is 53 % 20 = 13.
		caculateFromIndex = caculateFromIndex + SHOW_NUM;
		caculateFromIndex = caculateFromIndex % mDataList.size();
		int change = 0;
		// Five times, moves the view at a random slot from 1 to 6 to slot 0, so the words reappear
		// in a shuffled layout. Slot 7 is never removed and nothing is inserted after it, so its
		// view keeps its place.
		for (int i = 0; i < 5; i++) {
			change = (int) (Math.random() * 6) + 1;
			hotViews.add(0, (TextView) hotViews.remove(change));
		}
		// Fade-out i goes to whichever view now holds slot i. The new words are written later by
		// FadeOutListener, not here.
		for (int i = 0; i < hotViews.size(); i++) {
			((TextView) hotViews.get(i)).startAnimation((Animation) goneAnims.get(i));
		}
	}

	public void setColorfulBg() {
		// Inserting each colour at a random index up to the current list size yields a random
		// order of the four backgrounds. For example, blue first, then yellow at 0, purple at 2
		// and green at 1 gives yellow, green, blue, purple.
		ArrayList colorList = new ArrayList();
		colorList.add(new Integer(BG_BLUE));
		colorList.add((int) Math.round(Math.random() * 1), BG_YELLOW);
		colorList.add((int) Math.round(Math.random() * 2), BG_PURPLE);
		colorList.add((int) Math.round(Math.random() * 3), BG_GREEN);

		// Only the first, fourth, fifth and eighth views get a coloured background.
		tv1.setBackgroundDrawable(getContext().getResources().getDrawable(
				((Integer) colorList.get(0)).intValue()));
		tv4.setBackgroundDrawable(getContext().getResources().getDrawable(
				((Integer) colorList.get(1)).intValue()));
		tv5.setBackgroundDrawable(getContext().getResources().getDrawable(
				((Integer) colorList.get(2)).intValue()));
		tv8.setBackgroundDrawable(getContext().getResources().getDrawable(
				((Integer) colorList.get(3)).intValue()));
	}

	private void setHotWordText() {
		// hotViews starts as an empty list, so before onFinishInflate the loop writes nothing, but
		// the show event is still submitted.
		if (hotViews == null || mDataList == null) {
			return;
		}

		for (int i = 0; i < hotViews.size(); i++) {
			PopularWordsCell info = convertByPos(i);
			// A null cell leaves the slot's previous text in place.
			if (info != null)
				((TextView) hotViews.get(i)).setText(info.getWordsText());
		}

		onBussinessAnalytics(SHOW_ANALYTICS);
	}

	/**
	 * Maps a slot to the word at (caculateFromIndex + position) mod list size; with 20 words and a
	 * start of 13, slot 7 gives index 0. Slots at or beyond the list size return null, so a list
	 * of 5 words fills only slots 0 to 4.
	 */
	final PopularWordsCell convertByPos(int position) {
		PopularWordsCell hsd = null;

		if (mDataList != null && mDataList.size() != 0) {
			if (position < 0 || position > mDataList.size() - 1) {
				hsd = null;
			} else {
				hsd = (PopularWordsCell) mDataList.get((caculateFromIndex + position)
						% mDataList.size());
			}
		}

		return hsd;
	}

	/**
	 * Picks the page and position constants from mEnterFrom and uses the current search engine's
	 * resource id. An entry source outside the three known ones submits nothing, and any other
	 * analyticsType is ignored.
	 */
	public void onBussinessAnalytics(int analyticsType) {
		int resourceId = SearchEngineUtil.getSearchEngineForResourceId();
		if (analyticsType == SHOW_ANALYTICS) {
			switch (mEnterFrom) {
			case SearchActivity.FROM_UP:
				BussinessAnalytics.submitShowEvent(mContext,
						BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID,
						BussinessAnalyticsConstant.HOT_SEARCH_FROM_UP_POSITION_ID,
						resourceId,
						12);
				break;
			case SearchActivity.FROM_WIDGET:
				BussinessAnalytics
						.submitShowEvent(mContext,
								BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID,
								BussinessAnalyticsConstant.HOT_SEARCH_FROM_WIDGET_POSITION_ID,
								resourceId,
								12);
				break;
			case SearchActivity.FROM_NAVIGATION:
				BussinessAnalytics
						.submitShowEvent(mContext,
								BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID,
								BussinessAnalyticsConstant.HOT_SEARCH_FROM_NAVIGAITON_POSITION_ID,
								resourceId,
								12);
				break;
			default:
				break;
			}
		} else if (analyticsType == CLICK_ANALYTICS) {
			switch (mEnterFrom) {
			case SearchActivity.FROM_UP:
				BussinessAnalytics.submitClickEvent(mContext,
						BussinessAnalyticsConstant.SEARCH_UP_FROM_UP_PAGE_ID,
						BussinessAnalyticsConstant.HOT_SEARCH_FROM_UP_POSITION_ID,
						resourceId,
						12);
				break;
			case SearchActivity.FROM_WIDGET:
				BussinessAnalytics
						.submitClickEvent(mContext,
								BussinessAnalyticsConstant.SEARCH_UP_FROM_WIDGET_PAGE_ID,
								BussinessAnalyticsConstant.HOT_SEARCH_FROM_WIDGET_POSITION_ID,
								resourceId,
								12);
				break;
			case SearchActivity.FROM_NAVIGATION:
				BussinessAnalytics
						.submitClickEvent(mContext,
								BussinessAnalyticsConstant.SEARCH_UP_FROM_NAVIGAITON_PAGE_ID,
								BussinessAnalyticsConstant.HOT_SEARCH_FROM_NAVIGAITON_POSITION_ID,
								resourceId,
								12);
				break;
			default:
				break;
			}
		}
	}

	static class FadeOutListener implements Animation.AnimationListener{
	    final HotWordView hotWordView;
	
	    FadeOutListener(HotWordView hotWordView, int index) {
	        this.hotWordView = hotWordView;

	        this.index = index;
	    }
    
		private final int index;

	        public void onAnimationStart(Animation animation) {
	        }

	        public void onAnimationRepeat(Animation animation) {
	        }

	        /**
	         * Hides the view so it does not snap back to full opacity once the fade-out ends. It
	         * then writes the word for the already-advanced window into the slot and starts the
	         * slot's delayed fade-in.
	         */
	        public void onAnimationEnd(Animation animation) {
	        	((TextView) hotWordView.hotViews.get(index)).setVisibility(View.INVISIBLE);
    		
				PopularWordsCell info = hotWordView.convertByPos(index);
				if (info != null) {
					((TextView) hotWordView.hotViews.get(index)).setText(info.getWordsText());
				}
        	
	        	((TextView) hotWordView.hotViews.get(index)).startAnimation((Animation) hotWordView.showAnims.get(index));
	        }
        

	
	}

	static class FadeInListener implements Animation.AnimationListener {
	
		final HotWordView hotWordView;
	
	    FadeInListener(HotWordView hotWordView, int index) {
	        this.hotWordView = hotWordView;

	        this.index = index;
	    }
    
		private final int index;

	        /**
	         * Makes the view visible again as the fade-in begins, undoing the INVISIBLE set by
	         * FadeOutListener.
	         */
	        public void onAnimationStart(Animation animation) {
	        	((TextView) hotWordView.hotViews.get(index)).setVisibility(View.VISIBLE);
	        }

	        public void onAnimationRepeat(Animation animation) {
	        }

	        public void onAnimationEnd(Animation animation) {
	        	// the first view appears last, so the change button is re-enabled here
	        	if (index == 0) {
	        		hotWordView.mChangeHotWordLayout.setEnabled(true);
	            }
	        }
        

	
	}

	static class ChangeClickListener implements android.view.View.OnClickListener {
	
		final HotWordView hotWordView;
	
		private final Animation changeAnimation;

		ChangeClickListener(HotWordView hotWordView, Animation changeAnimation) {
			this.hotWordView = hotWordView;
			this.changeAnimation = changeAnimation;
		}

		/**
		 * Disables the layout first, so repeated taps cannot restart the sequence before slot 0's
		 * fade-in ends and FadeInListener re-enables it.
		 */
		public void onClick(View view) {
		hotWordView.mChangeHotWordLayout.setEnabled(false);
		hotWordView.mChangeHotWordBtn.startAnimation(changeAnimation);
		hotWordView.changeHotWordOnUI();
		HiAnalytics.submitEvent(hotWordView.getContext(), AnalyticsConstant.LAUNCHER_SEARCH_UP_HOT_KEY_CARD, "1");

	}
	
	
	
	}

	static class WordClickListener implements android.view.View.OnClickListener {
		final HotWordView hotWordView;

		WordClickListener(HotWordView hotWordView) {
			this.hotWordView = hotWordView;		
		}

		@Override
		public void onClick(View view) {
			// Without a callback, a tap does nothing, not even analytics.
			if (this.hotWordView.mScrollViewCallBackListener != null) {
				// Hands the tapped view's displayed text, not the slot's list entry, to the
				// callback.
				this.hotWordView.mScrollViewCallBackListener
						.listViewItemOnclickHandle(((TextView) view)
								.getText().toString());

				HiAnalytics.submitEvent(hotWordView.getContext(), AnalyticsConstant.LAUNCHER_SEARCH_UP_HOT_KEY, "1");
				HiAnalytics.submitEvent(hotWordView.getContext(), AnalyticsConstant.LAUNCHER_SEARCH_UP_HOT_KEY_CARD, "2");
				// 2: click analytics
				this.hotWordView.onBussinessAnalytics(2);
			}
		
		}
	}
}
