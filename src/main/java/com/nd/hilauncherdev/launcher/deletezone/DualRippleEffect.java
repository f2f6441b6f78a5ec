/*
 * Paints two pairs of filled circles on the bottom edge of a view, one pair at a quarter and one
 * at three quarters of its width, and grows or shrinks them as a touch point moves. updateState
 * takes each touch event and recomputes the geometry from the view's size. It then uses the x
 * coordinate to pick a side and feeds the y coordinate to that side's three-state machine, and on
 * ACTION_UP it retracts both sides. Each state change starts a ValueAnimator whose listener turns
 * a 0 to 1 fraction into a radius and invalidates the stored view. draw paints the radii those
 * listeners last wrote.
 */
package com.nd.hilauncherdev.launcher.deletezone;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Draws a left and a right ripple at the bottom of a view and animates their radii.
 */

public class DualRippleEffect {
	private Context      context;
	/**
	 * Target of invalidate() in every animator listener; updateState measures the view passed to
	 * it instead, which need not be this one.
	 */
	View view;
	private final static int tealColor = Color.parseColor("#1ce9b5");
	private final static int orangeColor = Color.parseColor("#fe9200");
	private final static int redOrangeColor = Color.parseColor("#FE5821");
	private final static int greenColor = Color.parseColor("#1dbaa4");
	private final static Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
	
	private RectF bounds;
	private Paint paint;
	private Point leftCenter;
	private Point rightCenter;
	/**
	 * Height in pixels, read from the delete_zone_size dimension; a touch y from 0 up to just
	 * below it opens a back circle.
	 */
	public int threshold;
	/**
	 * Radius of a fully grown circle, recomputed on each updateState. Listeners multiply their
	 * fraction by it on every frame, so a size change mid-animation rescales the circle.
	 */
	float maxRadius;
	
	/**
	 * Current radii in pixels, written only by animator listeners and read by drawLeft and
	 * drawRight.
	 */
	float leftBackRadius;
	float leftFrontRadius;
	float rightBackRadius;
	float rightFrontRadius;
	
	private ValueAnimator leftBackAnimator;
	private ValueAnimator leftFrontAnimator;
	private ValueAnimator rightBackAnimator;
	private ValueAnimator rightFrontAnimator;
	
	private int backAlpha;
	private int frontAlpha;
	private int leftBackColor;
	private int rightBackColor;
	private int animDuration;
	private Interpolator interpolator;
	
	private int leftFrontColor;
	private int rightFrontColor;
	
	/**
	 * Per-side state 0, 1 or 2, as listed above updateLeftState; the retract methods do nothing
	 * for a side whose state is 0.
	 */
	private int leftState = 0;
	private int rightState = 0;
	/**
	 * Start fraction of the newest animator for each circle, captured just before that animator is
	 * replaced.
	 */
	private float leftBackValue = 0;
	private float leftFrontValue = 0;
	private float rightBackValue = 0;
	private float rightFrontValue = 0;
	
	/**
	 * 1.0 to draw normal
	 * 0.0 to draw right side first
	 */
	private float sideFactor = 1f;
	
	/**
	 * back circle animations only run while this is true
	 */
	private boolean animationsEnabled = true;
	public DualRippleEffect(Context context, View view) {
		this.context = context;
		this.view = view;
		initialize();
		// Read after initialize, in pixels; the Context is used only for this lookup.
		threshold = this.context.getResources().getDimensionPixelSize(R.dimen.delete_zone_size);
	}

	public void initialize() {
		backAlpha = 255;
		frontAlpha = 255;
		leftBackColor = orangeColor;
		rightBackColor = tealColor;
		animDuration = 200;
		interpolator = defaultInterpolator;
		
		leftFrontColor = redOrangeColor;
		rightFrontColor = greenColor;
		paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // SRC_OVER paints each circle over whatever is already there, so a front circle covers its
        // back circle where they overlap.
        Xfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        paint.setXfermode(mode);
        paint.setAntiAlias(true);
        bounds = new RectF();
        leftCenter = new Point();
        rightCenter = new Point();
	}
	
	public void updateState(View view,int action, int locx, int locy) {
		if(view !=null ) {
			// From either centre the farthest corner is three quarters of the width across and the
			// full height up, so a circle of this radius covers the whole view. For example,
			// 400x300 gives 300 across and 300 up, a radius of about 424.3. The width product uses
			// integer division.
			maxRadius = (float) distance(view.getWidth() * 3 /4 , view.getHeight());
			
			bounds.set(0, 0, view.getWidth(), view.getHeight());

	        // Centres sit on the bottom edge, so only the upper half of each circle can fall
	        // inside bounds.
	        leftCenter.set(view.getWidth() * 1 / 4, view.getHeight());
	        rightCenter.set(view.getWidth() * 3 / 4, view.getHeight());
			// Any other action only refreshes the geometry above.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				handleSwipe(view, locx, locy);
				break;
			case MotionEvent.ACTION_UP:
				// Retract has to run before the states are zeroed, because it skips a side whose
				// state is already 0. Keeping the animators lets the next start end them and read
				// the current radius.
				retractAll();
				leftState = 0;
		        rightState = 0;
				break;
			}
		}
	}
	
	/**
	 * Unlike updateState, it keeps the last geometry and needs no view.
	 */
	public void reset() {  // do the same thing as ACTION_UP.
		retractAll();
		leftState = 0;
        rightState = 0;

	}
	
	public void handleSwipe(View view, int locx, int locy) {
		// An x of exactly half the width counts as left: with width 400, x=200 goes left and x=201
		// goes right. The other side is retracted before its state is cleared, for the same reason
		// as on ACTION_UP.
		if (locx > view.getWidth() / 2) {  //触发右边
			// Left is drawn first, so the right side lands on top.
			sideFactor = 1;   //right drawn on top
			updateRightState(locy);
			retractLeft();
			leftState = 0;
		}
		else {
			sideFactor = 0;  
			updateLeftState(locy);
			retractRight();
			rightState = 0;
		}
	}
	
	// state: 0 = nothing shown, 1 = back circle shown, 2 = front circle shown
	private boolean updateLeftState(int height) {
		// height is the touch y. With threshold 100: from state 0, y=50 opens the back circle
		// (state 1), y=-5 then opens the front (state 2), y=20 shrinks the front back to state 1,
		// and y=150 shrinks the back to state 0. y=-5 straight from state 0 opens both at once. A
		// y equal to threshold, or any other pairing, changes nothing. The result is false when
		// the front closes or nothing changes.
		boolean modified = true;
		if (height>threshold && leftState == 1) {
			animateLeftBack(1);
			leftState = 0;
		} else if (height < threshold && height >= 0 && leftState == 0) {
			animateLeftBack(0);
			leftState = 1;
		} else if (height < threshold && height > 0 && leftState == 2) {
			animateLeftFront(2);
			leftState = 1;
			modified = false;
		} else if (height <= 0 && leftState == 1) {
			animateLeftFront(1);
			leftState = 2;
		} else if (height < 0 && leftState == 0) {
			animateLeftBack(0);
			animateLeftFront(1);
			leftState = 2;      
		} else {
			modified = false;
		}
		return modified;
	}

	private void animateLeftBack(final int direction) {
		if (animationsEnabled) {
        if (leftBackAnimator != null && leftBackAnimator.isRunning()) {
        	// Starting from the running animator's current fraction keeps the radius continuous
        	// when the direction flips mid-animation.
        	leftBackValue = (Float) leftBackAnimator.getAnimatedValue();
            leftBackAnimator.end();
        } else {
        	// An idle circle is taken to be fully open or fully closed. If maxRadius has changed
        	// since the circle last finished, the radius no longer matches and the new animation
        	// starts from 0.
        	leftBackValue = (leftBackRadius == maxRadius) ? 1 : 0;
        }
        // Direction 0 grows the circle to full size and direction 1 shrinks it to nothing.
        if (direction == 0) {
            leftBackAnimator = ValueAnimator.ofFloat(leftBackValue, 1);
        } else if (direction == 1) {
        	leftBackAnimator = ValueAnimator.ofFloat(leftBackValue, 0);
        }
        leftBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        			@Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (Float) animation.getAnimatedValue();
                        float fillRadius = val * maxRadius;
                        leftBackRadius = fillRadius;
                        if (view != null) view.invalidate();;
                    }
                });
        	leftBackAnimator.setDuration(animDuration).setInterpolator(interpolator);
            leftBackAnimator.start();
		}
	}
	/**
	 * Same scheme as animateLeftBack, but it is not gated by animationsEnabled. Mode 1 grows the
	 * front circle and mode 2 shrinks it.
	 */
	public void animateLeftFront(final int mode) {
		if(leftFrontAnimator != null && leftFrontAnimator.isRunning()) {
			leftFrontValue = (Float) leftFrontAnimator.getAnimatedValue();
			leftFrontAnimator.end();
		} else {
			leftFrontValue = (leftFrontRadius == maxRadius ? 1 : 0);
		}
        if (mode == 1) {
            leftFrontAnimator = ValueAnimator.ofFloat(leftFrontValue, 1);
        } else if (mode == 1) {
        	leftFrontAnimator = ValueAnimator.ofFloat(leftFrontValue, 1);
        } else if (mode==2) {
        	leftFrontAnimator = ValueAnimator.ofFloat(leftFrontValue, 0);
        }
        leftFrontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        			@Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (Float) animation.getAnimatedValue();
                        float fillRadius = val * maxRadius;
                        leftFrontRadius = fillRadius;
                        if (view != null) view.invalidate();
                    }
                });
        leftFrontAnimator.setDuration(animDuration).setInterpolator(interpolator);
        leftFrontAnimator.start();
	}
	
	// state: 0 = nothing shown, 1 = back circle shown, 2 = front circle shown
	private boolean updateRightState(int height) {
		boolean modified = true;
		if (height > threshold && rightState == 1) {
			animateRightBack(1);
			rightState = 0;
		} else if (height < threshold && height >= 0 && rightState == 0) {
			animateRightBack(0);
			rightState = 1;
		} else if (height < threshold && height > 0 && rightState == 2) {
			animateRightFront(2);
			rightState = 1;
			modified = false;
		} else if (height <= 0 && rightState == 1) {
			animateRightFront(1);
			rightState = 2;
		} else if (height < 0 && rightState == 0) {
			animateRightBack(0);
			animateRightFront(1);
			rightState = 2;      
		} else {
			modified = false;
		}
		return modified;
	}
	
	private void animateRightBack(final int direction) {
		if (animationsEnabled) {
        if (rightBackAnimator != null && rightBackAnimator.isRunning()) {
        	rightBackValue = (Float) rightBackAnimator.getAnimatedValue();
            rightBackAnimator.end();
        } else {
        	rightBackValue = (rightBackRadius == maxRadius ? 1 : 0);
        }
        if (direction == 0) {
            rightBackAnimator = ValueAnimator.ofFloat(rightBackValue, 1);
        } else if (direction == 1) {
        	rightBackAnimator = ValueAnimator.ofFloat(rightBackValue, 0);
        }
        rightBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        			@Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (Float) animation.getAnimatedValue();
                        float fillRadius = val * maxRadius;
                        rightBackRadius = fillRadius;
                        if(view != null) view.invalidate();
                    }
                });
        rightBackAnimator.setDuration(animDuration).setInterpolator(interpolator);
        rightBackAnimator.start();
		}
	}
	
	public void animateRightFront(final int mode) {
		if(rightFrontAnimator != null && rightFrontAnimator.isRunning()) {
			rightFrontValue = (Float) rightFrontAnimator.getAnimatedValue();
			rightFrontAnimator.end();
		} else {
			rightFrontValue = (rightFrontRadius == maxRadius ? 1 : 0);
		}
        if (mode == 1) {
        	rightFrontAnimator = ValueAnimator.ofFloat(rightFrontValue, 1);
        } else if (mode == 1) {
        	rightFrontAnimator = ValueAnimator.ofFloat(rightFrontValue, 1);
        } else if (mode==2) {
        	rightFrontAnimator = ValueAnimator.ofFloat(rightFrontValue, 0);
        }
        rightFrontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        			@Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (Float) animation.getAnimatedValue();
                        float fillRadius = val * maxRadius;
                        rightFrontRadius = fillRadius;
                        if (view!=null) view.invalidate();
                    }
                });
        rightFrontAnimator.setDuration(animDuration).setInterpolator(interpolator);
        rightFrontAnimator.start();
	}
	
	
	/**
	 * Shrinks both left circles from their current size to 0 at the same time. It leaves leftState
	 * unchanged, so callers clear it afterwards.
	 */
	public void retractLeft() {
		if (leftState != 0) {
			if (leftFrontAnimator!=null && leftFrontAnimator.isRunning()) {
				leftFrontValue = (Float) leftFrontAnimator.getAnimatedValue();
				leftFrontAnimator.end();
			} else {
				leftFrontValue = (leftFrontRadius == maxRadius ? 1 : 0);
			}
			leftFrontAnimator = ValueAnimator.ofFloat(leftFrontValue, 0);
			leftFrontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
			                    public void onAnimationUpdate(ValueAnimator animation) {
			                         float val = (Float) animation.getAnimatedValue();
			                         float fillRadius = val * maxRadius;
			                         leftFrontRadius = fillRadius;
			                         if (view!=null) view.invalidate();
			                    }
			                });
			leftFrontAnimator.setDuration(animDuration).setInterpolator(interpolator);
			leftFrontAnimator.start();
			
			// The back circle retracts here even when animationsEnabled is false.
			if (leftBackAnimator!=null && leftBackAnimator.isRunning()) {
				leftBackValue = (Float) leftBackAnimator.getAnimatedValue();
				leftBackAnimator.end();
			} else {
				leftBackValue = (leftBackRadius == maxRadius ? 1 : 0);
			}
	        leftBackAnimator = ValueAnimator.ofFloat(leftBackValue, 0);
	        leftBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	        			@Override
	                    public void onAnimationUpdate(ValueAnimator animation) {
	                        float val = (Float) animation.getAnimatedValue();
	                        float fillRadius = val * maxRadius;
	                        leftBackRadius = fillRadius;
	                        if (view!=null) view.invalidate();
	                    }
	                });
	        leftBackAnimator.setDuration(animDuration).setInterpolator(interpolator);
	        leftBackAnimator.start();
		}
	}
	
	public void retractRight() {
		if (rightState != 0) {
			if(rightFrontAnimator != null && rightFrontAnimator.isRunning()) {
				rightFrontValue = (Float) rightFrontAnimator.getAnimatedValue();
				rightFrontAnimator.end();
			} else {
				rightFrontValue = (rightFrontRadius == maxRadius ? 1 : 0);
			}
			rightFrontAnimator = ValueAnimator.ofFloat(rightFrontValue, 0);
			rightFrontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
			                    public void onAnimationUpdate(ValueAnimator animation) {
			                         float val = (Float) animation.getAnimatedValue();
			                         float fillRadius = val * maxRadius;
			                         rightFrontRadius = fillRadius;
			                         if (view!=null) view.invalidate();
			                    }
			                });
			rightFrontAnimator.setDuration(animDuration).setInterpolator(interpolator);
			rightFrontAnimator.start();
			
			if (rightBackAnimator!=null && rightBackAnimator.isRunning()) {
				rightBackValue = (Float) rightBackAnimator.getAnimatedValue();
				rightBackAnimator.end();
			} else {
				rightBackValue = (rightBackRadius == maxRadius ? 1 : 0);
			}
	        rightBackAnimator = ValueAnimator.ofFloat(rightBackValue, 0);
	        rightBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	        			@Override
	                    public void onAnimationUpdate(ValueAnimator animation) {
	                        float val = (Float) animation.getAnimatedValue();
	                        float fillRadius = val * maxRadius;
	                        rightBackRadius = fillRadius;
	                        if (view!=null) view.invalidate();
	                    }
	                });
	        rightBackAnimator.setDuration(animDuration).setInterpolator(interpolator);
	        rightBackAnimator.start();
		}
	}

	public void retractAll() {
		retractLeft();
		retractRight();
	}

	public void draw(Canvas canvas) {
		canvas.save();
        // Clipping keeps circles larger than the view from painting outside it; restore removes
        // the clip for the caller.
        canvas.clipRect(bounds);
        // The side drawn second lands on top, so the side last touched covers the other.
        if (sideFactor == 0) {//右边先画
        	drawRight(canvas);
        	drawLeft(canvas);
        } else {
        	drawLeft(canvas);
        	drawRight(canvas);
        }
        canvas.restore();
	}
	public void drawLeft(Canvas canvas) {
		// setColor also replaces the paint's alpha with the colour's own, so the drawn alpha is
		// whichever of the two calls comes last. The back circle goes first so the front one is
		// painted over it.
		paint.setColor(leftBackColor);
		paint.setAlpha(backAlpha);
		canvas.drawCircle(leftCenter.x, leftCenter.y, leftBackRadius, paint);
		
		paint.setAlpha(frontAlpha);
		paint.setColor(leftFrontColor);
		canvas.drawCircle(leftCenter.x, leftCenter.y, leftFrontRadius, paint);
		
	}
	
	public void drawRight(Canvas canvas) {
		paint.setColor(rightBackColor);
		paint.setAlpha(backAlpha);
		canvas.drawCircle(rightCenter.x, rightCenter.y, rightBackRadius, paint);
		
		paint.setAlpha(frontAlpha);
		paint.setColor(rightFrontColor);
		canvas.drawCircle(rightCenter.x, rightCenter.y, rightFrontRadius, paint);
	}
	
	/**
	 * Euclidean length of the vector (x, y).
	 */
	private double distance(float x, float y) {
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }
}
