/*
 * Paints one pair of filled circles at the middle of a view's bottom edge and grows or shrinks
 * them as a touch point moves. handleTouch takes each touch event and recomputes the geometry from
 * the view's size. It then runs the y coordinate through the same three-state machine
 * DualRippleEffect keeps per side, and on ACTION_UP it retracts both circles. Animator listeners
 * write the radii and invalidate the stored view, and drawCircles paints the radii they last
 * wrote.
 */
package com.nd.hilauncherdev.launcher.deletezone;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Draws a single ripple at the bottom centre of a view and animates its radii.
 */

public class SingleRippleEffect {
	/**
	 * Height in pixels from the delete_zone_size dimension, compared against the touch y in
	 * updateAnimationState.
	 */
	public int threshold;
	View view;
	private Context      context;
	private final static int orangeColor = Color.parseColor("#fe9200");
	private final static int redOrangeColor = Color.parseColor("#FE5821");
	private final static Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
	
	private RectF bounds;
	private Paint paint;
	private Point center;
	
	/**
	 * Recomputed on each handleTouch and read by listeners on every frame, so a size change
	 * mid-animation rescales the circles.
	 */
	float maxRadius;
	
	float backRadius;
	float frontRadius;
	
	private ValueAnimator backAnimator;
	private ValueAnimator frontAnimator;
	
	private int backAlpha;
	private int frontAlpha;
	private int backColor;
	private int frontColor;
	private int animDuration;
	private Interpolator interpolator;
	
	/**
	 * 0, 1 or 2 as listed above updateAnimationState; retract does nothing while it is 0.
	 */
	private int state = 0;
	private float backValue = 0;
	private float frontValue = 0;
	
	/**
	 * back circle animations only run while this is true
	 */
	private boolean animationsEnabled = true;
	public SingleRippleEffect(Context context, View view) {
		this.view = view;
		this.context = context;
		initialize();
		threshold = this.context.getResources().getDimensionPixelSize(R.dimen.delete_zone_size);
	}

	public void initialize() {
		backAlpha = 255;
		frontAlpha = 255;
		backColor = orangeColor;
		frontColor = redOrangeColor;
		animDuration = 200;
		interpolator = defaultInterpolator;
		paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        bounds = new RectF();
        center = new Point();
	}
	
	/**
	 * Returns false for a null view (nothing changes then) and for ACTION_UP; otherwise it returns
	 * what updateAnimationState reports.
	 */
	public boolean handleTouch(View view,int action, int locx, int locy) {
		boolean result = false;
		if(view !=null ) {
			// Both top corners lie half the width across and the full height up from the centre.
			// For example, 400x300 gives sqrt(200² + 300²), about 360.6. The width is halved with
			// integer division.
			maxRadius = (float) distance(view.getWidth() / 2, view.getHeight());
			bounds.set(0, 0, view.getWidth(), view.getHeight());
	        center.set(view.getWidth() / 2, view.getHeight());
			// Every action but ACTION_UP, including ACTION_CANCEL, feeds the state machine.
			if (action != MotionEvent.ACTION_UP) {
				result = updateAnimationState(locy);
			} else {
				// Retract runs before state is zeroed, because it does nothing in state 0.
				// Keeping the animators lets the next start end them and read the current radius.
				retract();
				state = 0;
			}
		}
		return result;
	}
	
	// state: 0 = nothing shown, 1 = back circle shown, 2 = front circle shown
	private boolean updateAnimationState(int height) {
		// With threshold 100: y=50 in state 0 opens the back circle (state 1), y=0 or below then
		// opens the front (state 2), y=20 shrinks the front (state 1), and y=150 shrinks the back
		// (state 0). A negative y straight from state 0 opens both. A y equal to threshold changes
		// nothing.
		boolean modified = true;
		if (height > threshold && state == 1)
			{
			animateBack(1);
			state = 0;
		} else if (height < threshold && height >= 0 && state == 0)
			{
			animateBack(0);
			state = 1;
		} else if (height < threshold && height > 0 && state == 2)
			{
			animateFront(2);
			state = 1;
			modified = false;
		} else if (height <= 0 && state == 1)
			{
			animateFront(1);
			state = 2;
		} else if (height < 0 && state == 0)
			{
			animateBack(0);
			animateFront(1);
			state = 2;
		} else {
			modified = false;
		}
		return modified;
	}

	private void animateBack(final int direction) {
		if(animationsEnabled) {
        // Reading the running fraction keeps the radius continuous when the direction reverses
        // mid-animation.
        if (backAnimator != null && backAnimator.isRunning()) {
            backValue = (Float) backAnimator.getAnimatedValue();
            backAnimator.end();
        } else {
            // An idle circle is assumed fully open or closed, judged by exact equality with the
            // current maxRadius.
            backValue = (backRadius == maxRadius ? 1 : 0);
        }
        if (direction == 0) {
            backAnimator = ValueAnimator.ofFloat(backValue, 1);
        } else if (direction == 1) {
            backAnimator = ValueAnimator.ofFloat(backValue, 0);
        }
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        	@Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                float fillRadius = val * maxRadius;
                backRadius = fillRadius;
                if(view != null) view.invalidate();
            }
        });
        backAnimator.setDuration(animDuration).setInterpolator(interpolator);
        backAnimator.start();
		}
	}
	/**
	 * Not gated by animationsEnabled; mode 1 grows the front circle and mode 2 shrinks it.
	 */
	public void animateFront(final int mode) {
		if(frontAnimator != null && frontAnimator.isRunning()) {
			frontValue = (Float) frontAnimator.getAnimatedValue();
			frontAnimator.end();
		} else {
			frontValue = (frontRadius == maxRadius ? 1 : 0);
		}
        if (mode == 1) {
            frontAnimator = ValueAnimator.ofFloat(frontValue, 1);
        } else if (mode == 1) {
            frontAnimator = ValueAnimator.ofFloat(frontValue, 1);
        } else if (mode==2) {
            frontAnimator = ValueAnimator.ofFloat(frontValue, 0);
        }
        frontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        	@Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                float fillRadius = val * maxRadius;
                frontRadius = fillRadius;
                if(view != null) view.invalidate();
            }
        });
        frontAnimator.setDuration(animDuration).setInterpolator(interpolator);
        frontAnimator.start();
	}
	
	/**
	 * Shrinks both circles to 0 in parallel from their current sizes. State is left as is, so the
	 * caller zeroes it afterwards.
	 */
	public void retract() {
		if (state != 0) {
			if (frontAnimator!=null && frontAnimator.isRunning()) {
				frontValue = (Float) frontAnimator.getAnimatedValue();
				frontAnimator.end();
			} else {
				frontValue = (frontRadius == maxRadius ? 1 : 0);
			}
			frontAnimator = ValueAnimator.ofFloat(frontValue, 0);
			frontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
                public void onAnimationUpdate(ValueAnimator animation) {
                     float val = (Float) animation.getAnimatedValue();
                     float fillRadius = val * maxRadius;
                     frontRadius = fillRadius;
                     if (view!=null) view.invalidate();
                }
            });
			frontAnimator.setDuration(animDuration).setInterpolator(interpolator);
			frontAnimator.start();

			if (backAnimator!=null && backAnimator.isRunning()) {
				backValue = (Float) backAnimator.getAnimatedValue();
				backAnimator.end();
			} else {
				backValue = (backRadius == maxRadius ? 1 : 0);
			}
			backAnimator = ValueAnimator.ofFloat(backValue, 0);
			backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
		        public void onAnimationUpdate(ValueAnimator animation) {
		            float val = (Float) animation.getAnimatedValue();
		            float fillRadius = val * maxRadius;
		            backRadius = fillRadius;
		            if (view!=null) view.invalidate();
		        }
		    });
			backAnimator.setDuration(animDuration).setInterpolator(interpolator);
			backAnimator.start();
		}
	}

	public void draw(Canvas canvas) {
		drawCircles(canvas);
	}

	public void drawCircles(Canvas canvas) {
		canvas.save();
        // The clip keeps circles larger than the view inside it, and restore removes it again.
        canvas.clipRect(bounds);

		// setColor also replaces the paint's alpha with the colour's own, so the drawn alpha is
		// whichever of the two calls comes last.
		paint.setColor(backColor);
		paint.setAlpha(backAlpha);
		canvas.drawCircle(center.x, center.y, backRadius, paint);

		paint.setAlpha(frontAlpha);
		paint.setColor(frontColor);
		canvas.drawCircle(center.x, center.y, frontRadius, paint);
		canvas.restore();
	}
	
	private double distance(float x, float y) {
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

	
	/**
	 * Theme 1 selects the second colour pair and any other value restores the defaults. Nothing is
	 * invalidated here, so the new colours show on the next draw.
	 */
	public void applyTheme(int theme) {
		if(theme==1){
			backColor = Color.parseColor("#1ce9b5");
			frontColor = Color.parseColor("#1dbaa4");
		} else {
			backColor = orangeColor;
			frontColor = redOrangeColor;
		}
	}
}
