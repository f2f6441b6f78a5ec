/*
 * A LinearLayout that paints a touch ripple with a perspective shadow behind its children, then
 * reports a click to an OnMaterialClickListener once the ripple finishes. A down event records the
 * touch point and sizes the ripple from the view's bounds. A quick, nearly still up event starts
 * an animator that grows the ripple from the touch point toward the centre. A second animator then
 * fades it out, and its end fires the click. The animators write per-frame values into fields that
 * dispatchDraw reads, and the drawing flag decides whether anything is painted; XML attributes
 * override the values initDefaults sets first.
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
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.bd.android.mobolauncher.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class MaterialLinearLayout extends LinearLayout {

	/**
	 * The listener is called after the fade-out ends, or at once when a new tap cuts off a
	 * still-running animation; null means no callback.
	 */
	public void setClickListener(OnMaterialClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private Context context;
	private float downX;
	private float downY;
	/**
	 * In scaled pixels from ViewConfiguration; a release moving more than this on either axis is
	 * not treated as a tap.
	 */
	private float touchSlop;
	/**
	 * In milliseconds, compared with differences of System.currentTimeMillis values.
	 */
	private float tapTimeout;
	private long downTime;
	/**
	 * Value the up animation restarts from; it is nonzero only when a tap interrupts a running
	 * grow animation, so the ripple continues rather than jumping back to the touch point.
	 */
	private float animationStartFraction;
	private PointF touchPoint;
	/**
	 * True from a down event until a tap starts the up animation; while it is set, fade-out and
	 * pulse return early.
	 */
	private boolean pressed;
	private float targetRadius;
	private float shadowRadius;
	private float rippleRadius;
	private PointF center;
	private PointF rippleCenter;
	private RectF bounds;
	private Paint paint;
	private Camera camera;
	private int pressDuration;
	private int upDuration;
	private int fadeOutDuration;
	private int shadowColor;
	private float shadowAlpha;
	private float shadowFactor;
	private boolean shadowEnabled;
	private float shadowElevation;
	private int materialStartAlpha;
	private int materialEndAlpha;
	private int materialColor;
	private Interpolator pressInterpolator;
	private Interpolator upInterpolator;
	private Interpolator fadeOutInterpolator;
	/**
	 * Written by animator update callbacks and read by dispatchDraw; they are passed to
	 * Paint.setAlpha, so they are meant to lie in 0 to 255.
	 */
	int materialAlpha;
	int currentShadowAlpha;
	/**
	 * Set on down and cleared when the fade-out ends; dispatchDraw paints ripple and shadow only
	 * while it is true.
	 */
	boolean drawing = false;
	boolean repeatPulse;
	/**
	 * Holds whichever up or fade-out animator ran last; fadingOut tells them apart, so an
	 * interrupted fade-out makes the new up animation start from 0, not from the fade's own
	 * fraction.
	 */
	private ValueAnimator animator;
	private boolean fadingOut;


	private static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
	/**
	 * Static, so the debug attribute read by any instance switches logging for every instance.
	 */
	private static boolean debug = false;
	private final static int DEFAULT_SHADOW_COLOR = Color.parseColor("#C3C3C3");
	private final static int DEFAULT_MATERIAL_COLOR = Color.parseColor("#616161");

	private OnMaterialClickListener clickListener;


	public MaterialLinearLayout(Context context) {
		super(context);
		init(context, null, 0);
	}

	public MaterialLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context, attrs, defStyle);
	}

	public MaterialLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		tapTimeout = 200;
		// Must run before readAttributes so attributes override the defaults; it also allocates
		// the PointF and RectF objects that the touch and draw code write into.
		initDefaults();
		readAttributes(attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		/*四个状态
        ACTION_DOWN：手指接触屏幕
        ACTION_MOVE：手指在屏幕上移动
        ACTION_UP：手指离开屏幕
        ACTION_CANCEL：事件取消。此时无法获取点击坐标，因而无法保证手指确实在这个View里按下或放起*/
		float eventX = event.getX();
		float eventY = event.getY();
		long eventTime = System.currentTimeMillis();
		// Only DOWN and UP are handled. Because super is never called and true is always returned,
		// child views and this view's onTouchEvent never receive touch events.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = eventX;
				downY = eventY;
				downTime = eventTime;
				// Local coordinates, matching bounds, which startPress places at 0,0.
				touchPoint.set(event.getX(), event.getY());
				startPress(MaterialLinearLayout.this);
				break;
			case MotionEvent.ACTION_UP:
				// A tap needs movement within touchSlop on both axes and a duration of at most
				// tapTimeout; for example, a down at 0 ms and an up at 250 ms releases no ripple,
				// and pressed stays true until a later tap.
				if (!(Math.abs(eventX - downX) > touchSlop || Math.abs(eventY - downY) > touchSlop)) { // tap
					if (Math.abs(eventTime - downTime) > tapTimeout) {
						//keep pressing for a long time, do nothing.
					} else {
						//a normal press.
						startMaterialUpAnimation();
					}
				} else { //moved a lot. do nothing.
				}
				break;
		}
		return true;//结束处理此事件
	}

	private void startMaterialUpAnimation() {
		// Guarantees one release per down, since pressed is cleared right away.
		if (pressed) {
			logDebug("startMaterialUpAnimation");
			pressed = false;
			animationStartFraction = 0;
			// Listeners are removed before end() so the old animator's end callback cannot start a
			// fade-out or fire the click; the click is fired here instead.
			if (animator != null && animator.isRunning()) {
				if (!fadingOut) {
					// For example, a grow animator at 0.4 when a new tap arrives is replaced by
					// one running from 0.4 to 1.
					animationStartFraction = animator.getAnimatedFraction();
				}
				animator.removeAllListeners();
				animator.end();
				if (clickListener != null) {
					clickListener.onMaterialClick(MaterialLinearLayout.this);
				}
			}

			animator = ValueAnimator.ofFloat(animationStartFraction, 1f);
			fadingOut = false;
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					applyPressAnimation(animation);
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Both the fade-out and the pulse return early if a new down has set pressed
					// in the meantime.
					startMaterialFadeoutAnimation();
					if (repeatPulse){
						playPulseAnimation();
					}
				}
			});
			animator.setDuration(upDuration).setInterpolator(upInterpolator);
			animator.start();
		}
	}

	final void playPulseAnimation() {
		if (pressed) {return;}
		// Scales to 110 percent and halves alpha at the midpoint, returning to normal over 500 ms,
		// by animating this view's properties by name through nineoldandroids.
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				this,
				PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0f),
				PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.0f),
				PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.5f, 1.0f)
				).setDuration(500);
		objectAnimator.setInterpolator(new DecelerateInterpolator());
		objectAnimator.start();
	}

	final void startMaterialFadeoutAnimation() {
		if (pressed) {return;}
		logDebug("startMaterialFadeoutAnimation");
		// Values fall from 1 to 0 and scale both alphas; with the defaults, 0.5 gives a shadow
		// alpha of 75 and a material alpha of 75.
		animator = ValueAnimator.ofFloat(1f, 0f);
		fadingOut = true;
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (Float) animation.getAnimatedValue();
				currentShadowAlpha = (int) (shadowAlpha * fraction);
				materialAlpha = (int) (fraction * materialEndAlpha);
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// With drawing cleared, the following invalidate redraws the view without ripple
				// or shadow.
				drawing = false;
				logDebug("all animation stoped");
				invalidate();
				if (clickListener != null) {
					clickListener.onMaterialClick(MaterialLinearLayout.this);
				}
			}
		});
		animator.setDuration(fadeOutDuration).setInterpolator(fadeOutInterpolator);
		animator.start();
	}

	private void startPress(View target) {
		float left = target.getLeft();
		float right = target.getRight();
		float top = target.getTop();
		float bottom = target.getBottom();
		// Placed at 0,0 with the view's size because dispatchDraw clips this view's own canvas.
		bounds.set(0, 0, right - left, bottom - top);
		center.set(bounds.centerX(), bounds.centerY());
		pressed = true;
		// Half the diagonal, so a circle at the centre reaches every corner. For a 300 by 400 view
		// the diagonal is 500, targetRadius is 250, and with the default elevation of 100
		// shadowRadius is 250 + 400 = 650.
		targetRadius = (float) (distance(target.getWidth(), target.getHeight()) / 2);
		shadowRadius = targetRadius + 4 * shadowElevation;
		drawing = true;
		logDebug("left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom + ", mTargetRadius=" + targetRadius);
		logDebug("mTargetRadius=" + targetRadius + ", mElevation=" + shadowElevation + ", mShadowRadius=" + shadowRadius);
	}

	private void applyPressAnimation(ValueAnimator animator) {
		float fraction = (Float) animator.getAnimatedValue();
		// The centre moves linearly from the touch point to the view centre. At fraction 0.5 it is
		// halfway, the radius is 125 in the example above, and materialAlpha is 250 + (150 - 250)
		// * 0.5 = 200.
		float offsetX = (center.x - touchPoint.x) * fraction;
		float offsetY = (center.y - touchPoint.y) * fraction;
		rippleRadius = targetRadius * fraction;
		rippleCenter.set(offsetX + touchPoint.x, offsetY + touchPoint.y);
		materialAlpha = (int) (materialStartAlpha + (materialEndAlpha - materialStartAlpha) * fraction);
		// The shadow reaches full alpha early: with shadowFactor 0.2, fraction 0.1 gives 0.5, an
		// alpha of 75, and any fraction from 0.2 up is clamped to 1, an alpha of 150.
		float shadowFraction = fraction / shadowFactor;
		if (fraction >= shadowFactor) {
			shadowFraction = 1;
		}
		currentShadowAlpha = (int) (shadowAlpha * shadowFraction);
		invalidate();
	}

	/**
	 * Euclidean length of the vector (a, b).
	 */
	private double distance(float a, float b) {
		return Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn before super.dispatchDraw so children paint over the ripple; the clip keeps both
		// circles inside the view.
		if (drawing) {
			canvas.save();
			canvas.clipRect(bounds);
			if (shadowEnabled) {
				canvas.save();
				// The camera shift along z by shadowElevation yields a perspective matrix;
				// preTranslate and postTranslate apply it about the view centre rather than the
				// origin.
				Matrix matrix = new Matrix();
				camera.save();
				camera.translate(0, 0, shadowElevation);
				camera.getMatrix(matrix);
				camera.restore();
				matrix.preTranslate(-center.x, -center.y);
				matrix.postTranslate(center.x, center.y);
				canvas.concat(matrix);
				// setAlpha must follow setColor, because setColor also replaces the alpha.
				paint.setColor(shadowColor);
				paint.setAlpha(currentShadowAlpha);
				canvas.drawCircle(center.x, center.y, shadowRadius, paint);
				canvas.restore();
			}
			paint.setColor(materialColor);
			paint.setAlpha(materialAlpha);
			canvas.drawCircle(rippleCenter.x, rippleCenter.y, rippleRadius, paint);
			canvas.restore();
		}
		super.dispatchDraw(canvas);
	}

	private void initDefaults() {
		//default values
		shadowColor = DEFAULT_SHADOW_COLOR;
		// Alphas use the 0 to 255 range and durations are in milliseconds.
		shadowAlpha = 150;
		shadowFactor = 0.2f;
		shadowEnabled = true;
		shadowElevation = 100;
		materialColor = DEFAULT_MATERIAL_COLOR;
		materialStartAlpha = 250;
		materialEndAlpha = 150;
		pressDuration = 2000;
		upDuration = 800;
		fadeOutDuration = 500;
		pressInterpolator = DEFAULT_INTERPOLATOR;
		upInterpolator = DEFAULT_INTERPOLATOR;
		fadeOutInterpolator = DEFAULT_INTERPOLATOR;
		// private members
		camera = new Camera();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		center = new PointF();
		rippleCenter = new PointF();
		bounds = new RectF();
		touchPoint = new PointF();
		drawing = false;
	}

	private void readAttributes(AttributeSet attrs) {
		// Views built from code pass null attrs and keep every default.
		if (attrs == null){return;}
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Material);
		// Read before the loop so the logDebug calls inside it already follow the flag.
		debug  = a.getBoolean(R.styleable.Material_anim_materialDebug, false);
		Log.i("MeterialLinearLayout", "init Material set debug=" + debug);
		if (a != null) {
			// Visits only the attributes actually set, so any others keep their initDefaults
			// values.
			for (int i = 0; i < a.getIndexCount(); i++) {
				int attr = a.getIndex(i);
				switch (attr) {
					case R.styleable.Material_anim_shadowColor:
						shadowColor = a.getColor(R.styleable.Material_anim_shadowColor, DEFAULT_SHADOW_COLOR);
						logDebug("init Material set shadowColor=" + shadowColor);
						break;

					case R.styleable.Material_anim_shadowAlpha:
						shadowAlpha = a.getInt(R.styleable.Material_anim_shadowAlpha, 150);
						logDebug("init Material set shadowAlpha=" + shadowAlpha);
						break;

					case R.styleable.Material_anim_shadowFactor:
						shadowFactor = a.getFloat(R.styleable.Material_anim_shadowFactor, 0.2f);
						logDebug("init Material set shadowFactor=" + shadowFactor);
						break;

					case R.styleable.Material_anim_shadowSwitch:
						shadowEnabled = a.getBoolean(R.styleable.Material_anim_shadowSwitch, true);
						logDebug("init Material set shadowSwitch=" + shadowEnabled);
						break;

					case R.styleable.Material_anim_shadowElevation:
						shadowElevation = a.getFloat(R.styleable.Material_anim_shadowElevation, 100);
						logDebug("init Material set shadowElevation=" + shadowElevation);
						break;

					case R.styleable.Material_anim_materialColor:
						materialColor = a.getColor(R.styleable.Material_anim_materialColor, DEFAULT_MATERIAL_COLOR);
						logDebug("init Material set materialColor=" + materialColor);
						break;

					case R.styleable.Material_anim_materialStartAlpha:
						materialStartAlpha = a.getInt(R.styleable.Material_anim_materialStartAlpha, 250);
						logDebug("init Material set materialStartAlpha=" + materialStartAlpha);
						break;

					case R.styleable.Material_anim_materialEndAlpha:
						materialEndAlpha = a.getInt(R.styleable.Material_anim_materialEndAlpha, 150);
						logDebug("init Material set materialEndAlpha=" + materialEndAlpha);
						break;

					case R.styleable.Material_anim_materialPressDuration:
						pressDuration = a.getInt(R.styleable.Material_anim_materialPressDuration, 2000);
						logDebug("init Material set pressDuration=" + pressDuration);
						break;

					case R.styleable.Material_anim_materialUpDuration:
						upDuration = a.getInt(R.styleable.Material_anim_materialUpDuration, 800);
						logDebug("init Material set upDuration=" + upDuration);
						break;

					case R.styleable.Material_anim_materialFadeOutDuration:
						fadeOutDuration = a.getInt(R.styleable.Material_anim_materialFadeOutDuration, 500);
						logDebug("init Material set fadeOutDuration=" + fadeOutDuration);
						break;

					case R.styleable.Material_anim_materialPressInterpolator:
						String pressInterpolatorClazz = a.getString(R.styleable.Material_anim_materialPressInterpolator);
						pressInterpolator = createInterpolator(pressInterpolatorClazz);
						logDebug("init Material set pressInterpolator=" + pressInterpolatorClazz);
						break;

					case R.styleable.Material_anim_materialUpInterpolator:
						String upInterpolatorClazz = a.getString(R.styleable.Material_anim_materialUpInterpolator);
						upInterpolator = createInterpolator(upInterpolatorClazz);
						logDebug("init Material set upInterpolator=" + upInterpolatorClazz);
						break;

					case R.styleable.Material_anim_materialFadeOutInterpolator:
						String fadeInterpolatorClazz = a.getString(R.styleable.Material_anim_materialFadeOutInterpolator);
						fadeOutInterpolator = createInterpolator(fadeInterpolatorClazz);
						logDebug("init Material set fadeOutInterpolator=" + fadeInterpolatorClazz);
						break;
					case R.styleable.Material_repeatPulse:
						repeatPulse = a.getBoolean(R.styleable.Material_repeatPulse, false);
						break;
				}
			}
			a.recycle();
		}

	}

	/**
	 * The named class must be an Interpolator with a public no-argument constructor; any
	 * exception, such as an unknown class or a failed cast, falls back to DEFAULT_INTERPOLATOR.
	 */
	private Interpolator createInterpolator(String clazz) {
		Interpolator result;
		try {
			result = (Interpolator) Class.forName(clazz).newInstance();
		} catch (Exception e) {
			result = DEFAULT_INTERPOLATOR;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Logs only while the static debug flag is set.
	 */
	final void logDebug(String message) {
		if (debug) {
			Log.i("MeterialLinearLayout", message);
		}
	}
}
