/*
 * Draws a faint full ring with a white arc on top whose sweep is fraction of 360 degrees, starting
 * at twelve o'clock. setProgress turns progress and max into that fraction. It applies the
 * fraction either at once or through a ValueAnimator whose updates set fraction and redraw.
 */
package com.nd.hilauncherdev.myphone.appmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 存储圆环: a ring whose coloured part is the used share, drawn clockwise from the top.
 */
public class AppManagerCircleProgressBar extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Drawn share, 0 to 1.
	 */
	private float fraction;

	public AppManagerCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(0x33FFFFFF);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(Color.WHITE);
		// The stroke starts at 1 px; callers may widen it, and both paints always share the same
		// width.
		setStrokeWidth(1);
	}

	public void setStrokeWidth(int px) {
		ringPaint.setStrokeWidth(px);
		progressPaint.setStrokeWidth(px);
		invalidate();
	}

	/**
	 * Shows progress of max; with animate the ring fills from empty over 800 ms.
	 */
	public void setProgress(long progress, long max, boolean animate) {
		// Clamped to 0..1, and a max of 0 or less gives an empty ring; e.g. 12 of 16 gives 0.75.
		float target = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
		if (animate) {
			// The animation always starts from an empty ring, not from the fraction currently
			// drawn.
			ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
			animator.setDuration(800);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					fraction = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			fraction = target;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke width so the ring is not clipped at the edges.
		float inset = ringPaint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// -90 degrees is the top; a fraction of 0.75 sweeps 270 degrees clockwise, ending at nine
		// o'clock.
		canvas.drawArc(oval, -90, 360 * fraction, false, progressPaint);
	}
}
