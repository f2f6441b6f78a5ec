/*
 * Draws a press ripple and a shadow over a TextView, while the text itself keeps handling touches
 * as usual. A down event records the touch point, sizes the ripple from the view's bounds and runs
 * the press animator. Up, cancel or a move outside runs the up animator from the fraction already
 * reached. Its end starts the fade-out, and the fade-out's end clears animating and calls the end
 * listener. Every frame only updates the shared radius, center and alpha fields and invalidates,
 * and dispatchDraw paints from them only while animating is true; one animator field is reused, so
 * each phase ends the previous one before replacing it.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class MaterialTextView extends TextView{

    // ==========================================
    // Constants
    // ==========================================

    private static final int   DEFAULT_SHADOW_COLOR = Color.parseColor("#C3C3C3");

    private static final int   DEFAULT_MATERIAL_COLOR = Color.parseColor("#616161");

    /**
     * One stateless instance is shared by every view and is also the fallback that
     * createInterpolator returns.
     */
    private static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    
    // ==========================================
    // Fields
    // ==========================================
    private Context context;
    
	// material params
    private float targetRadius;
    /**
     * Grows from 0 to targetRadius as the press and up animation value goes from 0 to 1.
     */
    private float currentRadius;
    
    private int   materialColor;
    /**
     * Paint alpha (0 to 255) of the ripple: moves from materialStartAlpha toward materialEndAlpha
     * while the circle grows, then from materialEndAlpha down to 0 during the fade-out.
     */
    int   currentAlpha;
    private int   materialStartAlpha;
    int   materialEndAlpha;

    private int   pressDuration;
    private int   upDuration;
    private int   fadeOutDuration;
	
    private Interpolator pressInterpolator;
    private Interpolator upInterpolator;
    private Interpolator fadeOutInterpolator;
 
    // shadow params
    float shadowAlpha;
    int   currentShadowAlpha;
    /**
     * Animation value at which the shadow reaches full shadowAlpha; below it the shadow alpha
     * ramps linearly.
     */
    private float shadowFactor;

    private int shadowColor;
    
	/**
	 * Z offset given to the camera when projecting the shadow; it also widens shadowRadius by four
	 * times its value.
	 */
	private float shadowElevation;
	private float shadowRadius;
	
	/**
	 * Gates all ripple drawing in dispatchDraw; set on press and cleared only when a fade-out
	 * ends.
	 */
	boolean animating;
	/**
	 * True from a down event until up, cancel or a move outside; it keeps startUpAnimation from
	 * running twice and keeps the fade-out from starting while a new press is active.
	 */
	private boolean pressed;

	private PointF center;
	private PointF touchPoint;
	/**
	 * Slides from touchPoint to center as the animation value goes from 0 to 1.
	 */
	private PointF currentCenter;
    /**
     * View-local rectangle used as the clip, so the ripple and its shadow never draw outside the
     * view.
     */
    private RectF bounds;
    private Camera camera;

    private Paint paint;
    
    // animation
    private float animationFraction; 
    /**
     * Holds the animator of whichever phase is running; each start method replaces it.
     */
    private ValueAnimator animator;
    
    /**
     * Called after the whole ripple sequence has faded out, not at touch up.
     */
    OnActionListener endListener;
    
    // ==========================================
    // Public
    // ==========================================

    
    public void setEndListener(OnActionListener endListener)
	{
		this.endListener = endListener;
	}
	
	public MaterialTextView(Context context) {
        super(context);
        init(context, null, 0);
    }
	
    public MaterialTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Defaults are set first so that attributes read afterwards override them; this also allocates
     * the points, rect, camera and paint that the touch and draw paths rely on.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {

    	this.context = context;

    	initDefaults();
    	
    	readAttributes(attrs);
    }

    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Touches are observed here rather than in onTouchEvent, and super is always called, so
		// clicks and TextView's own handling still run alongside the ripple.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				touchPoint.set(event.getX(), event.getY());
				// prepareAnimation must run first: it sets pressed, so if ending a still-running
				// up animator triggers startFadeOutAnimation, that call sees pressed and does
				// nothing.
				prepareAnimation(this);
				startPressAnimation(this);
			break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startUpAnimation();
			break;
				
			case MotionEvent.ACTION_MOVE:
				// Coordinates are view-local, so dragging off the view ends the press; further
				// moves outside are ignored because startUpAnimation checks pressed.
				if(!isTouchInside(event.getX(), event.getY()))
					startUpAnimation();
			break;
			
			default:
			break;
		}
		
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Compares local coordinates with the width and height taken from the layout edges, edges
	 * included: a 200-pixel-wide view accepts x from 0 to 200.
	 */
	private boolean isTouchInside(float x, float y) {
		
        float left = getLeft();
        float right = getRight();
        float top = getTop();
        float btm = getBottom();
        
        boolean insideX = (x >= 0 && x <= right - left);
        boolean insideY = (y >= 0 && y <= btm - top);
        
        return insideX && insideY;
    }
	
	private void startUpAnimation() 
	{
		if(pressed) 
		{
			logDebug("startMaterialUpAnimation");
			
			pressed = false;
			
			// Covers a press animator that has already finished: the up animator then runs from 1
			// to 1 and only delays the fade-out by upDuration.
			animationFraction = 1.0f;
		
			if(animator != null && animator.isRunning())
			{
				// The fraction is read before end(), which jumps the press animator to its final
				// value. Released at 0.3, the up animator runs from 0.3 to 1.0, so the ripple
				// keeps growing from where it was.
				animationFraction = animator.getAnimatedFraction();
				
				animator.end();
			}
			
			animator = ValueAnimator.ofFloat(animationFraction, 1.0f);

			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					applyAnimationFrame(valueAnimator);
				}
			});
			animator.addListener(new AnimatorListenerAdapter() 
			{
				@Override
				public void onAnimationEnd(Animator anim) 
				{
					// Chaining here makes the fade-out follow the up phase; it is skipped if a new
					// press has begun meanwhile.
					startFadeOutAnimation();
				}
			});
			animator.setDuration(upDuration).setInterpolator(upInterpolator);
			animator.start();
		}
	}

	/**
	 * Scales the whole view up to 1.1 and dims it to half alpha and back over 500 ms through the
	 * nineoldandroids property names; does nothing while pressed.
	 */
	final void startPulseAnimation() 
	{
		if(!pressed) 
		{		
			ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(
    				this,  
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0f),        
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.0f),   
                    PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.5f, 1.0f)).setDuration(500);
			oa.setInterpolator(new DecelerateInterpolator());
			oa.start();		
        }
	}

	
	final void startFadeOutAnimation() 
	{
		if(!pressed) 
		{		
			logDebug("startMaterialFadeoutAnimation");
			// Runs from 1 to 0 and scales materialEndAlpha: with the default 150, a value of 0.5
			// gives alpha 75. Radius and center stay where the up phase left them.
			animator = ValueAnimator.ofFloat(1.0f, 0f);

			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
			{
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) 
				{
					float frameValue = (Float)valueAnimator.getAnimatedValue();
					currentAlpha = (int)(materialEndAlpha * frameValue);
					invalidate();
				}
			});
			
			animator.addListener(new AnimatorListenerAdapter() 
			{
				@Override
				public void onAnimationEnd(Animator anim) 
				{
					// Clearing animating stops dispatchDraw from painting the ripple; endListener
					// then runs once per completed fade-out.
					animating = false;
					logDebug("all animation stoped");
					invalidate();
					
					if(endListener != null)
						endListener.onAction();
				}
			});
			animator.setDuration(fadeOutDuration).setInterpolator(fadeOutInterpolator);
			animator.start();
		}
	}

    /**
     * The parent argument is this view; bounds are rebuilt in local coordinates from its layout
     * edges on every press, so a resized view gets a fitting ripple.
     */
    private void prepareAnimation(View parent) 
    {
        float left = parent.getLeft();
        float right = parent.getRight();
        float top = parent.getTop();
        float bottom = parent.getBottom(); 
        
        // 扩散圆
    	bounds.set(0, 0, right - left, bottom - top);
        // Point that the ripple's center travels to from the touch point.
        center.set(bounds.centerX(), bounds.centerY());

        pressed = true;
        
        // half of the view's diagonal
        targetRadius = (float)(distance(parent.getWidth(), parent.getHeight()) / 2.0);
        // For a 200 x 100 view, targetRadius is about 111.8, and with the default elevation of
        // 100, shadowRadius is 111.8 + 400 = 511.8 before the camera projection and the clip act
        // on it.
        shadowRadius = targetRadius + 4 * shadowElevation;
        
        animating = true;
        
        logDebug("left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom + ", mTargetRadius=" + targetRadius);
        logDebug("mTargetRadius=" + targetRadius + ", mElevation=" + shadowElevation + ", mShadowRadius=" + shadowRadius);
    }

	private void startPressAnimation(View parent) 
	{
		logDebug("startMaterialAnimation");
		
        if(animator != null && animator.isRunning())
        {
        	// Ending a running fade-out fires its end callback, which clears animating and calls
        	// endListener; ending an up animator tries to start the fade-out, which pressed now
        	// blocks.
        	animator.end();
        	animating = true;//恢复动画效果,避免打断
        }

        // Each press restarts the ripple at the touch point with radius 0.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
		{
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) 
			{
				applyAnimationFrame(valueAnimator);
			}
		});
		animator.setDuration(pressDuration).setInterpolator(pressInterpolator);
		animator.start();
	}
	
	/**
	 * Shared by the press and up phases. For a 200 x 100 view touched at (20,10), the center is
	 * (100,50); at value 0.5 the circle sits at (60,30) with radius about 55.9.
	 */
	private void applyAnimationFrame(ValueAnimator valueAnimator) 
	{
		float frameValue = (Float)valueAnimator.getAnimatedValue();
		
		float framePX = (center.x - touchPoint.x)*frameValue;
		float framePY = (center.y - touchPoint.y)*frameValue;
		
		currentRadius = targetRadius * frameValue;
		currentCenter.set(touchPoint.x + framePX, touchPoint.y + framePY);
		// With defaults, value 0.5 gives 250 + (150 − 250) × 0.5 = 200. The shadow alpha below
		// gives 150 × 0.1 / 0.2 = 75 at value 0.1, and 150 from 0.2 on.
		currentAlpha = (int)(materialStartAlpha + (materialEndAlpha - materialStartAlpha) * frameValue);
		
		// material shadow
		currentShadowAlpha = (int)(shadowAlpha * (frameValue >= shadowFactor? 1.0f: frameValue / shadowFactor));
		
		invalidate();
	}
    
    /**
     * Euclidean length; called with width and height, it yields the diagonal.
     */
    private double distance(float dx, float dy)
    {	
    	return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }
    
	/**
	 * Drawn after super, so the ripple overlays the text.
	 */
	@Override
    protected void dispatchDraw(Canvas canvas) 
    {
		super.dispatchDraw(canvas);
		
		if(!animating)
			return;
		
		canvas.save();
		// The matching restore at the end removes this clip.
		canvas.clipRect(bounds);

		// draw shadow
		if(shadowSwitch) 
		{
			canvas.save();
		
			// Camera save and restore keep the elevation offset from piling up across frames.
			final Matrix matrix = new Matrix();
			camera.save();
			camera.translate(0, 0, shadowElevation);
			camera.getMatrix(matrix);
			camera.restore();
	
			// Center the shadow
			matrix.preTranslate(-center.x, -center.y);
			// The pre- and post-translation make the camera projection act about the view center
			// instead of the canvas origin.
			matrix.postTranslate(center.x, center.y);
	
			// Draw
			canvas.concat(matrix);
			paint.setColor(shadowColor);
			paint.setAlpha(currentShadowAlpha);
			canvas.drawCircle(center.x, center.y, shadowRadius, paint);
	
			// Restoring drops the shadow matrix, so the ripple is drawn untransformed.
			canvas.restore();
	    }
		// One paint serves both circles, so color and alpha are set again before each one.
		paint.setColor(materialColor);
		paint.setAlpha(currentAlpha);
	
		canvas.drawCircle(currentCenter.x, currentCenter.y, currentRadius, paint);
	
		canvas.restore();
    }

    // ==========================================
    // Private
    // ==========================================

    private boolean shadowSwitch;
    /**
     * Static, so shared by all instances: each view inflated with attributes overwrites it,
     * defaulting to false, and the last such view decides logging for all.
     */
    private static boolean debug = true;
    
	/**
	 * Read from the attribute, default false.
	 */
	boolean materialShake;

	/**
	 * Alphas are 0–255 paint alphas and durations are milliseconds.
	 */
	private void initDefaults() {
		shadowColor = DEFAULT_SHADOW_COLOR;    
		shadowAlpha = 150.0f;
		shadowFactor = 0.2f;
		shadowSwitch = true;
		shadowElevation = 100.0f;

        materialColor = DEFAULT_MATERIAL_COLOR;
        materialStartAlpha = 250;
        materialEndAlpha = 150;

        pressDuration = 2000;
        upDuration = 800;
        fadeOutDuration = 500;

        pressInterpolator = DEFAULT_INTERPOLATOR;
        upInterpolator = DEFAULT_INTERPOLATOR;
        fadeOutInterpolator = DEFAULT_INTERPOLATOR;

        // camera and paint are commons
		camera = new Camera();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		center = new PointF();
		currentCenter = new PointF();
		bounds = new RectF();
		touchPoint = new PointF();

		animating = false;
	}
	
    /**
     * A null attrs (the one-argument constructor) keeps the defaults; getIndex visits only the
     * attributes actually set, so each branch overrides just its own field.
     */
    private void readAttributes(AttributeSet attrs) {

		if (attrs != null) {
			TypedArray a = context
					.obtainStyledAttributes(attrs, R.styleable.Material);

			debug = a.getBoolean(R.styleable.Material_anim_materialDebug, false);
			
			Log.i("MeterialTextView", "init Material set debug=" + debug);
			
			if (a != null) 
			{
				for (int i = 0; i < a.getIndexCount(); i++) {

					int attr = a.getIndex(i);

					if (attr == R.styleable.Material_anim_shadowColor) 
					{
						shadowColor = a.getColor(R.styleable.Material_anim_shadowColor, DEFAULT_SHADOW_COLOR);
					    logDebug("init Material set shadowColor=" + shadowColor);
					} 
					else if (attr == R.styleable.Material_anim_shadowAlpha) 
					{
						shadowAlpha = a.getInt(R.styleable.Material_anim_shadowAlpha, 150);
						logDebug("init Material set shadowAlpha=" + shadowAlpha);
					} 
					else if (attr == R.styleable.Material_anim_shadowFactor)
					{
						shadowFactor = a.getFloat(R.styleable.Material_anim_shadowFactor, 0.2f);
						logDebug("init Material set shadowFactor=" + shadowFactor);						
					} 
					else if (attr == R.styleable.Material_anim_shadowSwitch)
					{
						shadowSwitch = a.getBoolean(R.styleable.Material_anim_shadowSwitch, true);
						logDebug("init Material set shadowSwitch=" + shadowSwitch);						
					}
					else if (attr == R.styleable.Material_anim_shadowElevation)
					{
						shadowElevation = a.getFloat(R.styleable.Material_anim_shadowElevation, 100.0f);
						logDebug("init Material set shadowElevation=" + shadowElevation);						
					}
					else if (attr == R.styleable.Material_anim_materialColor) 
					{
						materialColor = a.getColor(R.styleable.Material_anim_materialColor, DEFAULT_MATERIAL_COLOR);
						logDebug("init Material set materialColor=" + materialColor);						
					} 
					else if (attr == R.styleable.Material_anim_materialStartAlpha) 
					{
						materialStartAlpha = a.getInt(R.styleable.Material_anim_materialStartAlpha, 250);
						logDebug("init Material set materialStartAlpha=" + materialStartAlpha);						
					} 
					else if (attr == R.styleable.Material_anim_materialEndAlpha) 
					{
						materialEndAlpha = a.getInt(R.styleable.Material_anim_materialEndAlpha, 150);
						logDebug("init Material set materialEndAlpha=" + materialEndAlpha);						
					} 
					else if (attr == R.styleable.Material_anim_materialPressDuration) 
					{
						pressDuration = a.getInt(R.styleable.Material_anim_materialPressDuration, 2000);
						logDebug("init Material set pressDuration=" + pressDuration);						
					} 
					else if (attr == R.styleable.Material_anim_materialUpDuration) 
					{
						upDuration = a.getInt(R.styleable.Material_anim_materialUpDuration, 800);
						logDebug("init Material set upDuration=" + upDuration);						
					} 
					else if (attr == R.styleable.Material_anim_materialFadeOutDuration) 
					{
						fadeOutDuration = a.getInt(R.styleable.Material_anim_materialFadeOutDuration, 500);
						logDebug("init Material set fadeOutDuration=" + fadeOutDuration);						
					} 
					else if (attr == R.styleable.Material_anim_materialPressInterpolator) 
					{
						// The attribute holds a fully qualified class name, resolved by
						// createInterpolator.
						String interpolator = a.getString(R.styleable.Material_anim_materialPressInterpolator);
						pressInterpolator = createInterpolator(interpolator);
						logDebug("init Material set pressInterpolator=" + interpolator);						
					} 
					else if (attr == R.styleable.Material_anim_materialUpInterpolator) 
					{
						String interpolator = a.getString(R.styleable.Material_anim_materialUpInterpolator);
						
						upInterpolator = createInterpolator(interpolator);
						logDebug("init Material set upInterpolator=" + interpolator);						
					} 
					else if (attr == R.styleable.Material_anim_materialFadeOutInterpolator) 
					{
						String interpolator = a.getString(R.styleable.Material_anim_materialFadeOutInterpolator);
						
						fadeOutInterpolator = createInterpolator(interpolator);
						logDebug("init Material set fadeOutInterpolator=" + interpolator);						
					} 
					else if(attr == R.styleable.Material_anim_materialShake)
					{
						materialShake = a.getBoolean(R.styleable.Material_anim_materialShake, false);
					}
				}
				
				// Recycling returns the array for reuse; it must not be read afterwards.
				a.recycle();
			}
		}		
	}
    
	// Instantiates an interpolator by class name, falling back to the default one
	private Interpolator createInterpolator(String interpolator) {
		// The catch covers a null name, an unknown class, no public no-argument constructor, and a
		// class that is not an Interpolator; all of these give the shared default.
		Interpolator result = DEFAULT_INTERPOLATOR;
		
		try {
			Class<?> clazz = Class.forName(interpolator);
			result = (Interpolator)clazz.newInstance();
		} catch (Exception ex) {
			result = DEFAULT_INTERPOLATOR;
			
			ex.printStackTrace();
		}
		
		return result;
	}

    /**
     * Logging depends on the static debug flag.
     */
    private void logDebug (final String message)
    {
    	if(debug)
    	{
    		Log.i("MeterialTextView", message);
    	}
    }

}
