package com.nd.hilauncherdev.myphone.slotmachine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 老虎机滚轮: a column of the five rank icons, one showing at a time, that rolls down and stops on
 * a given icon.
 */
public class SlotRoller extends View {

	/**
	 * One icon per rank SlotScoreUtils knows, 0 to 4.
	 */
	static final int ITEM_COUNT = 5;

	/**
	 * Index of the item at the top when mScrollOffset is 0.
	 */
	int mBaseIndex = 0;

	/**
	 * How far the items have rolled down from mBaseIndex, in px.
	 */
	float mScrollOffset = 0;

	Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	private final SlotItem[] mItems = new SlotItem[ITEM_COUNT];

	public SlotRoller(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < ITEM_COUNT; i++) {
			mItems[i] = new SlotItem(this, i);
		}
	}

	/**
	 * Height of the whole loop of items, each as tall as the roller.
	 */
	public int getTotalHeight() {
		return ITEM_COUNT * getHeight();
	}

	/**
	 * The item showing once the roller stands still.
	 */
	public int getResult() {
		return mBaseIndex;
	}

	/**
	 * Rolls the given full turns plus the steps that bring the result item to rest in view, slowing
	 * down towards the end, then tells the callback.
	 */
	public void roll(final int result, int turns, long duration, final SlotCallback callback) {
		int steps = ((mBaseIndex - result) % ITEM_COUNT + ITEM_COUNT) % ITEM_COUNT;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, (turns * ITEM_COUNT + steps) * (float) getHeight());
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mScrollOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mBaseIndex = result;
				mScrollOffset = 0;
				invalidate();
				callback.onComplete();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getHeight() == 0) {
			return;
		}
		for (SlotItem item : mItems) {
			item.drawItem(canvas);
		}
	}
}
