/*
 * Draws a rounded grey track and a blue fill whose width follows a percent from 0 to 100.
 * setPercent stores the clamped target in percent and either copies it to shownPercent at once or
 * animates shownPercent toward it. onDraw reads only shownPercent.
 */
package com.nd.hilauncherdev.myphone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 进度条: a bar filled to a percent, moving there at once or over 300 ms.
 */
public class PercentBarView extends View {

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * Drawn percent; it trails percent while animating.
	 */
	private float shownPercent;
	private int percent;
	private ValueAnimator animator;

	public PercentBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
		fillPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
	}

	public void setPercent(int percent) {
		setPercent(percent, false);
	}

	public void setPercent(int percent, boolean animate) {
		// Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
		this.percent = Math.max(0, Math.min(100, percent));
		// A running animation is cancelled first, so two animators never write shownPercent at the
		// same time.
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (animate) {
			// Starting from shownPercent rather than the old target means a change in
			// mid-animation continues from what is on screen, without a jump.
			animator = ValueAnimator.ofFloat(shownPercent, this.percent);
			animator.setDuration(300);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					shownPercent = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			shownPercent = this.percent;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
		// The fill reuses the track rect with only its right edge moved; at width 200 and 40
		// percent it ends at 80 px.
		rect.right = getWidth() * shownPercent / 100f;
		canvas.drawRoundRect(rect, radius, radius, fillPaint);
	}
}
