/*
 * Draws a ring of colored balls that travel around a circle, with an optional percentage text in
 * the middle, as an endlessly running loading indicator. XML attributes are read once at
 * construction into fields. The first changed layout computes the circle center, the starting ball
 * positions and the colors, marks the view prepared and starts an animator. With no docking
 * points, one infinitely repeating animator spins the ball trail a full turn per cycle; otherwise
 * a chain of one-shot animators moves the balls from each docking angle to the next. Each animator
 * update rewrites the shared ball positions and invalidates, and dispatchDraw paints them, while
 * visibility, attach and detach callbacks start or stop the chain.
 */
package com.nd.hilauncherdev.kitset.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bd.android.mobolauncher.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 此类的的原型为动画加载View, 提供高度灵活的view定制功能.<br>
 * 耦合的类:{@link PointF}<br>
 *
 */
public class CommonLoadingView extends View {

	/**
	 * Context passed to init; parseAttributes uses it to obtain the styled attributes.
	 */
	private Context context;

	/**
	 * 小球颜色（分先后顺序, 按sweep方向遍历ball并绘制）, 颜色值数在一定范围内, 若超出数组长度, 将循环覆盖之前的颜色值
	 * */
	private String ballColors;

	/**
	 * 小球颜色（分先后顺序, 按sweep方向遍历ball并绘制）, 颜色值数在一定范围内, 若超出数组长度, 将循环覆盖之前的颜色值
	 * */
	private int[] ballColorValues;

	/**
	 * 小球数量
	 * */
	int ballTotal;

	/**
	 * 小球半径
	 * */
	private float ballRadius;

	/**
	 * 停靠点数量， 默认为0， 不定义则将采用线性方式绘制所有小球（等角度）
	 * */
	private int dockingPointTotal;

	/**
	 * 小球动画过程中停靠点的角度， 若不配置dockingPointTotol， 则该数组不需要赋值
	 * */
	float[] dockingPoints;

	/**
	 * 小球动画过程中各个阶段的时长， 若不配置dockingPointTotal， 则该数组不需要赋值
	 * */
	private int[] dockingDurations;

	/**
	 * 动画方向（可顺时针方向， 逆时针方向）
	 * */
	int direction;

	/**
	 * 路径圆半径
	 * */
	private float pathCircleRadius;

	/**
	 * 路径圆圆心位于自身的因子, 结果由View的width和height乘以相应因子得到<br>
	 * 如：pathCircleCenterFactor=PointF(0.5, 0.5)即指 为View的width/2, height/2, 圆心位于View的中心<br>
	 * 取值范围[-∞, ∞]
	 * */
	private PointF pathCircleCenterFactor;

	/**
	 * Paint shared by all balls; dispatchDraw sets its color for each ball before drawing that
	 * circle.
	 */
	private Paint paint;

	/**
	 * sweep方向arc的弧度
	 * */
	float radian;

	/**
	 * 去除停靠点后的一周动画的时长（可能不精确）
	 * */
	private int duration;

	/**
	 * Angle in degrees of the lead ball's first position when no docking points are set; 90 is
	 * straight below the center because screen y grows downward.
	 */
	float startAngle;

	/**
	 * 初始小球状态, 多个停靠点时该属性无用
	 * */
	String startStatus;

	/**
	 * Interpolator applied to every animator this view creates.
	 */
	private Interpolator interpolator;

	/**
	 * Set by layoutBalls once center and ball positions exist; start does nothing while it is
	 * false.
	 */
	private boolean prepared;

	/**
	 * 圆心位于自身view
	 * */
	private PointF center;

	/**
	 * Current screen position of each ball, one entry per ball, allocated in layoutBalls and
	 * overwritten in place by every animator update.
	 */
	PointF[] ballPositions;

	/**
	 * Whether the animation should run; stop clears it so the docking chain does not schedule its
	 * next step.
	 */
	private boolean active = true;

    /**
     * 进度
     */
    private String progressRate;

    /**
     * Text size in pixels; -1 means unset, and init then replaces it with the path circle radius.
     */
    private float textSize;

    /**
     * Text stroke width in pixels; -1 means unset, and init then derives it from the text size.
     */
    private float textStrokeWidth;

    private int textColor;

    /**
     * Animator currently driving the balls, kept so that start, stop and detach can end or cancel
     * it.
     */
    private ValueAnimator animator;

	public CommonLoadingView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public CommonLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {

		this.context = context;

		this.prepared = false;

		initDefaults();

		parseAttributes(attrs);

        // A -1 left after parsing means the attribute was absent. Example: a path radius of 40 px
        // gives textSize 40 and a stroke of 40 × 0.05 = 2 px.
        if(textSize == -1f){
            textSize = pathCircleRadius;
        }

        if(textStrokeWidth == -1f){
            textStrokeWidth = textSize * 0.05f;
        }

	}


	/**
	 * Only attributes present in the XML are visited. Docking points, docking durations, start
	 * status, start angle, cycle duration and interpolator are read only inside the
	 * dockingPointTotal branch, so without that attribute they keep their initDefaults values.
	 */
	private void parseAttributes(AttributeSet attrs) {

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CommonLoadingView);
			final int N = a.getIndexCount();
			for (int i = 0; i < N; i++) {
				int index = a.getIndex(i);
				if (index == R.styleable.CommonLoadingView_anim_ballColors) {
					ballColors = a.getString(R.styleable.CommonLoadingView_anim_ballColors);
					logInfo("init CommonLoadingView set ballColor = " + ballColors);

				} else if (index == R.styleable.CommonLoadingView_anim_ballTotal) {
					ballTotal = a.getInt(R.styleable.CommonLoadingView_anim_ballTotal, 12);
					// A zero or negative count falls back to 12.
					ballTotal = ballTotal > 0 ? ballTotal : 12;
					logInfo("init CommonLoadingView set ballTotal = " + ballTotal);

				} else if (index == R.styleable.CommonLoadingView_anim_ballRadius) {
					ballRadius = a.getDimension(R.styleable.CommonLoadingView_anim_ballRadius, 5);
					ballRadius = Math.abs(ballRadius);
					logInfo("init CommonLoadingView set ballRadius = " + ballRadius);

				} else if (index == R.styleable.CommonLoadingView_anim_dockingPointTotal) {
					dockingPointTotal = a.getInt(R.styleable.CommonLoadingView_anim_dockingPointTotal, 0);
					dockingPointTotal = dockingPointTotal > 0 ? dockingPointTotal : 0;
					logInfo("init CommonLoadingView set dockingPointTotal = " + dockingPointTotal);
					// Both arrays are sized to the count so that each docking index has an angle
					// and a duration.
					dockingPoints = new float[dockingPointTotal];
					dockingDurations = new int[dockingPointTotal];

					String dockingPointStr = a
							.getString(R.styleable.CommonLoadingView_anim_dockingPoints);
					String durationStr = a
							.getString(R.styleable.CommonLoadingView_anim_dockingDurations);
					logInfo("init CommonLoadingView set dockingPoints = " + dockingPointStr);
					logInfo("init CommonLoadingView set dockDurations = " + durationStr);

					String[] dockingPointStrs = null;
					if (dockingPointStr != null) {
						dockingPointStrs = dockingPointStr.split(",");
					} else {
						logError("在配置dockingPointTotal之后未找到dockPoints的相关配置，可能导致未知错误");
					}

					String[] durationStrs = null;
					if (durationStr != null) {
						durationStrs = durationStr.split(",");
					} else {
						logError("在配置dockingPointTotal之后未找到dockDurations的相关配置，可能导致未知错误");
					}

					// With no docking points, the first entry of each list is reused: the first
					// point becomes the start angle and the first duration the length of one full
					// cycle. A missing list makes the indexing throw, which is caught below and
					// falls back to 90 and 800.
					if(dockingPointTotal == 0){
						startStatus = a.getString(R.styleable.CommonLoadingView_anim_startStatus);
						// Any value other than BERTH or DISPERSE, ignoring case, becomes BERTH
						// here, while the initDefaults value DISPERSE applies only when this
						// branch never runs.
						if(startStatus == null || (!startStatus.equalsIgnoreCase("BERTH") && !startStatus.equalsIgnoreCase("DISPERSE"))){
							startStatus = "BERTH";
						}
						logInfo("init CommonLoadingView set startStatus = " + startStatus);

						try{
							startAngle = Float.parseFloat(dockingPointStrs[0].trim());
						}catch (Exception e) {
							logError("当dockingPointTotal配置为0的时候，仍然需要对dockingPoints进行配置，其值表示第一次停靠点的角度");
							startAngle = 90;
							e.printStackTrace();
						}

						try{
							duration  = Integer.parseInt(durationStrs[0].trim());
						}catch (Exception e) {
							logError("当dockingPointTotal配置为0的时候，仍然需要对dockingDurations进行配置，其值表示循环一周期的时长");
							duration = 800;
							e.printStackTrace();
						}
					}

					// Each missing or unparsable entry falls back to angle 0 or 800 ms, so a list
					// shorter than the count still fills both arrays.
					for (int index1 = 0; index1 < dockingPointTotal; index1++) {
						try {
							dockingPoints[index1] = Float.parseFloat(dockingPointStrs[index1].trim());
						} catch (Exception e) {
							logError("Error parameters for set dockingPoints, It may cause some unexpected problems!");
							dockingPoints[index1] = 0f;
							e.printStackTrace();
						}
						try {
							dockingDurations[index1] = Integer
									.parseInt(durationStrs[index1].trim());
						} catch (Exception e) {
							logError("Error parameters for set dockingDurations, It may cause some unexpected problems!");
							dockingDurations[index1] = 800;
							e.printStackTrace();
						}
					}

					String interpolatorStr = a
							.getString(R.styleable.CommonLoadingView_anim_interpolator);
					// createInterpolator reads dockingPointTotal to choose its fallback, so this
					// call must stay after the count is set above.
					interpolator = createInterpolator(interpolatorStr);
					logInfo("init CommonLoadingView set interpolator = " + interpolatorStr);

				} else if (index == R.styleable.CommonLoadingView_anim_direction) {
					String directionStr = a
							.getString(R.styleable.CommonLoadingView_anim_direction);
					// Any value other than "anticlockwise", ignoring case, leaves clockwise (1).
					direction = 1;
					if (directionStr.equalsIgnoreCase("anticlockwise")) {
						direction = -1;
					}
					logInfo("init CommonLoadingView set direction = "
							+ (direction == 1 ? "clockwise" : "anticlockwise"));

				} else if (index == R.styleable.CommonLoadingView_anim_pathCircleRadius) {
					pathCircleRadius = a.getDimension(
							R.styleable.CommonLoadingView_anim_pathCircleRadius,
							100);
					pathCircleRadius = Math.abs(pathCircleRadius);
					logInfo("init CommonLoadingView set pathCircleRadius = "
							+ pathCircleRadius);

				} else if (index == R.styleable.CommonLoadingView_anim_pathCircleCenterFactor) {
					String pathCircleCenterFactorStr = a
							.getString(R.styleable.CommonLoadingView_anim_pathCircleCenterFactor);
					try {
						// Expects "x,y". If either number fails to parse, set is never reached and
						// the default factor (0.5, 0.5) remains.
						String[] temp = pathCircleCenterFactorStr.split(",");
						pathCircleCenterFactor.set(
								Float.parseFloat(temp[0].trim()),
								Float.parseFloat(temp[1].trim()));
					} catch (Exception e) {
						logError("Error parameters for set pathCicleCenterFactor, It may cause some unexpected problems!");
						e.printStackTrace();
					}

					logInfo("init CommonLoadingView set pathCicleCenterFactor = "
							+ pathCircleCenterFactorStr);

				} else if (index == R.styleable.CommonLoadingView_anim_radian) {
					radian = a.getFloat(R.styleable.CommonLoadingView_anim_radian, 270);
					logInfo("init CommonLoadingView set radian = " + radian);

				} else if (index == R.styleable.CommonLoadingView_anim_progressRate) {
                    // Clamped to 0..100 and stored as text; for example 130 is shown as "100" and
                    // -5 as "0".
                    int temp = a.getInt(R.styleable.CommonLoadingView_anim_progressRate, 0);
                    if(temp > 100) {
                        temp = 100;
                    } else if(temp < 0){
                        temp = 0;
                    }
                    progressRate = Integer.toString(temp);
                    logInfo("init CommonLoadingView set progressRate = " + progressRate);
                } else if (index == R.styleable.CommonLoadingView_anim_textSize) {
                    textSize = a.getDimension(R.styleable.CommonLoadingView_anim_textSize, -1f);
                    logInfo("init CommonLoadingView set textSize = " + textSize);
                } else if (index == R.styleable.CommonLoadingView_anim_textColor) {
                    textColor = a.getColor(R.styleable.CommonLoadingView_anim_textColor, Color.LTGRAY);
                    logInfo("init CommonLoadingView set textColor = " + textColor);
                }else if (index == R.styleable.CommonLoadingView_anim_textStrokeWidth) {
                    textStrokeWidth = a.getDimension(R.styleable.CommonLoadingView_anim_textStrokeWidth, -1f);
                    logInfo("init CommonLoadingView set textStrokeWidth = " + textStrokeWidth);
                }

			}

			a.recycle();

		}

	}

	/**
	 * 属性的默认值以及变量的初始化
	 * */
	private void initDefaults() {
		ballTotal = 12;
		ballRadius = 5;

		dockingPointTotal = 0;// default value
		dockingPoints = new float[dockingPointTotal];
		dockingDurations = new int[dockingPointTotal];

		direction = 1;
		pathCircleRadius = getContext().getResources().getDimension(R.dimen.common_loading_view_path_circle_radius);
		ballRadius = getContext().getResources().getDimension(R.dimen.common_loading_view_ball_radius);
		pathCircleCenterFactor = new PointF(0.5f, 0.5f);
		ballColors = "#FFFFFFFF,#E652FFFF,#D2FFFFFF,#BE52FFFF,#AAFFFFFF,#9652FFFF,#82FFFFFF,#6E52FFFF,#5AFFFFFF,#4652FFFF,#32FFFFFF,#1E52FFFF";
		paint = new Paint();

		radian = 270;
		duration = 800; // default time
		startAngle = 90;
		startStatus = "DISPERSE";
		interpolator = accelerateInterpolator;

        textColor = Color.LTGRAY;
        textSize = -1f;
        textStrokeWidth = -1f;

        interpolator = linearInterpolator;
	}

	/**
	 * Moves the balls from docking point startIndex to the next one, wrapping to index 0 after the
	 * last. When the segment ends, it calls itself with the target index while active, forming an
	 * endless chain.
	 */
	protected void startDockingAnimation(final int startIndex) {
		final int targetIndex = (startIndex + 1) % dockingPointTotal;
		float targetDockingPoint = dockingPoints[targetIndex];
		// The target angle is pushed whole turns forward until it is at least radian degrees past
		// the start (before it when anticlockwise). Example: points 0 and 90, radian 270,
		// clockwise: from 0 the target 90 becomes 450, a 450° sweep; from 90 the target 0 becomes
		// 360, a 270° sweep.
		if (direction == 1) {
			while (targetDockingPoint < (dockingPoints[startIndex] + radian)) {
				targetDockingPoint += 360;
			}
		}
		if (direction == -1) {
			while (targetDockingPoint > (dockingPoints[startIndex] - radian)) {
				targetDockingPoint -= 360;
			}
		}

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(dockingDurations[startIndex]).setInterpolator(
                interpolator);

        final float targetFinal = targetDockingPoint;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction 0..1 scales the angular distance, and every ball gets the
                // same angle, so they move together as one point.
                float realdegree = (float) animator.getAnimatedValue()
                        * (targetFinal - dockingPoints[startIndex]);
                float startdegree = dockingPoints[startIndex];
                for (int j = 0; j < ballTotal; j++) {
                    ballPositions[j].set(getPointOnPath(realdegree
                            + startdegree));
                }
                invalidate();
            }
        });

        // The next step is chained only when this one ends and only while active. start and detach
        // remove listeners before cancelling, so a cancelled segment does not spawn another chain.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (active) {
                    startDockingAnimation(targetIndex);
                }
            }
        });

        animator.start();

	}

	protected void startRepeatingAnimation() {
        // Spacing between neighboring balls so that the trail spans radian degrees. For example,
        // 12 balls over 270 gives 270 / 11 ≈ 24.5° each; a single ball gets 0.
        final float degree = ballTotal > 1 ? 1.0f * radian / (ballTotal - 1) : 0f;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration).setInterpolator(interpolator);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each cycle moves the lead ball through 360 degrees starting at angle 0, and ball
				// j trails j steps against the direction. Example: at fraction 0.25 clockwise,
				// ball 0 is at 90° and ball 1 at about 65.5°.
				float realdegree = (float) animator.getAnimatedValue() * 360;
				for (int j = 0; j < ballTotal; j++) {
					ballPositions[j]
							.set(getPointOnPath(realdegree - direction * j
									* degree));
				}
				invalidate();
			}
		});

        animator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

        if(ballPositions != null) {
            // Balls are drawn in index order with the color of the same index, so where balls
            // overlap, later ones cover earlier ones.
            for (int i = 0; i < ballPositions.length; i++) {
                PointF position = ballPositions[i];
                paint.setColor(ballColorValues[i]);
                canvas.drawCircle(position.x, position.y, ballRadius, paint);
            }
        }

        if(progressRate != null) {
            // sin(π/4) ≈ 0.7071 gives the half-side of the square inscribed in the path circle. A
            // radius of 100 yields a square about 141 px wide around the center.
            double tan = Math.sin(Math.PI/4);
            float b =  (float) (pathCircleRadius * tan);
            RectF textRect = new RectF(center.x - b, center.y - b, (center.x + b), (center.y + b));

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setStrokeWidth(textStrokeWidth);
            textPaint.setColor(textColor);

            FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centers the text block vertically in the square: the top margin is half the leftover
            // height, and subtracting fontMetrics.top, which is negative, moves down to the
            // baseline.
            float textY =textRect.top+ (textRect.bottom - textRect.top - fontMetrics.bottom
                    + fontMetrics.top) / 2 - fontMetrics.top;
            textPaint.setTextAlign(Align.CENTER);
            canvas.drawText(getProgressRate(), textRect.centerX(), textY, textPaint);
        }

	}

	/**
	 * Converts an angle in degrees to a point on the path circle. Example: center (100,100),
	 * radius 50 and 90° give (100,150).
	 */
	public PointF getPointOnPath(double degree) {
		PointF point = new PointF(center.x, center.y);// 中心点为路径圆圆心
		point.x += pathCircleRadius * Math.cos(degree / 180.0 * Math.PI);
		point.y += pathCircleRadius * Math.sin(degree / 180.0 * Math.PI);
		return point;
	}

	private void logInfo(String msg) {
		// Logging stays on while the static logEnabled flag is true, its initial value.
		if (logEnabled) {
			Log.i(TAG, msg);
		}
	}

	// Interpolators
	private static final Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
	private static final Interpolator linearInterpolator = new LinearInterpolator();

	private static final String TAG = "CommonLoadingView";

	private static boolean logEnabled = true;

	// Log
	private void logError(String msg) {
		if (logEnabled) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * Instantiates the class named by its fully qualified name through its no-arg constructor. A
	 * null, unknown or non-Interpolator name falls back to linear with no docking points, and to
	 * accelerate-decelerate otherwise.
	 */
	private Interpolator createInterpolator(String interpolatorStr) {
		Interpolator interpolator1;
		try {
			interpolator1 = (Interpolator) Class.forName(interpolatorStr).newInstance();
		} catch (Exception e) {
			// default interpolator for docking
			interpolator1 = dockingPointTotal == 0 ? linearInterpolator
					: accelerateInterpolator;
			e.printStackTrace();
		}
		return interpolator1;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Balls are rebuilt only when the bounds changed, so layouts with unchanged bounds do not
		// restart the animation.
		if (changed) {
			layoutBalls();
		}
	}

	/**
	 * layout the balls in the initial position
	 * */
	private void layoutBalls() {
		// Uses the same spacing as startRepeatingAnimation so that the dispersed starting layout
		// matches the moving trail.
		final float angle = ballTotal > 1 ? 1.0f * radian / (ballTotal - 1) : 0f;
		center = new PointF(getWidth() * pathCircleCenterFactor.x, getHeight()
				* pathCircleCenterFactor.y);
		ballPositions = new PointF[ballTotal];
		for (int i = 0; i < ballTotal; i++) {
			ballPositions[i] = new PointF();
			// Starts at the first docking angle when docking points exist, and at startAngle
			// otherwise.
			float start = dockingPointTotal >= 1 ? dockingPoints[0] : startAngle;
            // DISPERSE spreads the trail behind the start angle; any other status stacks every
            // ball on the start angle.
            if(startStatus.equalsIgnoreCase("DISPERSE")){
                ballPositions[i].set(getPointOnPath((start - direction * i * angle)));
            }else {
                ballPositions[i].set(getPointOnPath(start));
            }
		}

		ballColorValues = new int[ballTotal];
		String[] colorStrs = null;
		if (ballColors != null) { // parse colors
			colorStrs = ballColors.split(",");

			// Every entry is validated first, so one bad color turns all balls white rather than
			// giving a mix.
			try {
				int length = colorStrs.length;

				for (int i = 0; i < length; i++) {
					Color.parseColor(colorStrs[i].trim());
				}
			} catch (Exception e) {
				logError("小球颜色设置不合法，将全部设置成默认颜色");
				colorStrs = null;
				e.printStackTrace();
			}
		}
		int length = ballColorValues.length;
		for (int i = 0; i < length; i++) {
			if (colorStrs == null) {
				ballColorValues[i] = Color.WHITE; // default color
			} else {
				// Colors are reused cyclically. For example, 3 colors with 12 balls gives ball 5
				// colorStrs[5 % 3] = colorStrs[2].
				ballColorValues[i] = Color.parseColor(colorStrs[i % colorStrs.length].trim());
			}
		}
		prepared = true;

		// Begins animating as soon as layout is ready, unless stop was called earlier.
		if(active){
			start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so that touches on the indicator do not reach views beneath it.
		return true;
	}

	/**
	 * Set the loading animation into the state where it will be updated.
	 */
	public void start() {
		// active is set even before layout, so layoutBalls starts the animation later. Removing
		// the old animator's listeners before cancelling keeps its end callback from launching
		// another docking step.
		this.active = true;
		if (prepared) {
			if (animator != null) {
				animator.removeAllListeners();
				animator.cancel();
			}
			if (dockingPointTotal == 0) {
				startRepeatingAnimation();
			} else {
				startDockingAnimation(0);
			}
		}
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach cancels the animator, so reattaching restarts it when it was active and layout is
        // done.
        if (active && prepared) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain without clearing active, so a later reattach resumes the animation.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Visibility changes of ancestors are ignored; only this view's own visibility starts or
        // stops the animation.
        if(!equals(changedView)){
            return;
        }

        switch (visibility){
            case View.VISIBLE:
                start();
                break;
            case View.GONE:
            case View.INVISIBLE:
                stop();
                break;
        }

    }

	/**
	 * Set the loading animation into the state where it will not be updated.
	 */
	public void stop() {
		// active is cleared before end(), because end() fires onAnimationEnd, and the cleared flag
		// keeps the docking chain from continuing.
		this.active = false;
        if(animator != null && animator.isRunning()){
            animator.end();
        }
	}

    public String getProgressRate() {
        return progressRate;
    }

}
