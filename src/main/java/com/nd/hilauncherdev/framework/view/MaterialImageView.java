/*
 * ImageView that draws a touch ripple, with an optional shadow, over its content. A down event
 * records the touch point, sizes the ripple from the view's diagonal and starts the press
 * animation, which grows a circle from the finger toward the view centre while its alpha moves
 * from the start value to the end value. Lifting, cancelling or sliding outside runs the up
 * animation from the current progress to full size; if a HeaderBackListener is set, a fade-out and
 * the listener's two callbacks follow. The single animator field, the pressed flag and the
 * animating flag are shared by all these steps, and dispatchDraw paints only while animating is
 * true.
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
import android.widget.ImageView;

import com.bd.android.mobolauncher.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

public class MaterialImageView extends ImageView {

    /**
     * In XML (styleable Material) each name below takes the anim_ prefix, plus "material" where it
     * lacks it (pressDuration: anim_materialPressDuration); magic is anim_materialDebug.
     * <p/>
     * shadowColor: 阴影颜色，默认#C3C3C3
     * shadowAlpha: 阴影透明度，0 - 255, 默认 150
     * shadowFactor: 阴影大小系数，默认 0.2
     * shadowSwitch: 阴影是否开启，默认true
     * shadowElevation: 阴影深度，默认100
     * <p/>
     * materialColor: 水波纹的颜色：#616161
     * materialStartAlpha： 水波纹初始透明度, 即手指点击的透明度，默认250
     * materialEndAlpha： 水波纹最终透明度，默认150
     * <p/>
     * pressDuration: 动画时间， 点击屏幕到最大水波纹的时间。默认2000ms
     * upDuration：手指抬起， 水波纹变化时间，默认800ms
     * fadeOutDuration: 水波纹渐变消失时间，默认500ms
     * <p/>
     * pressInterpolator: 按下时的动画interpolator, 默认AccelerateDecelerateInterpolator
     * upInterpolator: 手指抬起时的动画interpolator，默认 AccelerateDecelerateInterpolator
     * fadeOutInterpolator： 渐变消失的动画interpolator，默认AccelerateDecelerateInterpolator
     * <p/>
     * magic: 这个属性用来打印动画的log, 调试的时候为true，反之为false，默认false
     */

    private int shadowColor;
    /**
     * Peak shadow alpha, 0 to 255; the current shadow alpha ramps up to it during a press and is
     * scaled down to zero on fade-out.
     */
    float shadowAlpha;
    private float shadowFactor;
    private boolean shadowEnabled;
    private float shadowElevation;

    private int materialColor;
    private int materialStartAlpha;
    /**
     * Alpha the ripple reaches at full size, and the level the fade-out starts from.
     */
    int materialEndAlpha;

    private int pressDuration;
    private int upDuration;
    private int fadeOutDuration;

    private Interpolator pressInterpolator;
    private Interpolator upInterpolator;
    private Interpolator fadeOutInterpolator;

    /**
     * Static, so every instance shares it; it starts true, and each instance inflated with
     * attributes overwrites it from XML, defaulting to false.
     */
    private static boolean debug = true;

    private static final int defaultShadowColor = Color.parseColor("#C3C3C3");
    private static final int defaultMaterialColor = Color.parseColor("#616161");
    private static final Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();

    private Context context;

    private PointF touchPoint;
    private Paint shadowPaint;
    private PointF center;
    private PointF currentCenter;

    /**
     * Animated ripple radius and the radius it grows to, which is half the view's diagonal.
     */
    private float currentRadius;
    private float targetRadius;

    private RectF bounds;
    private Camera camera;

    /**
     * True from a down event until the first up, cancel or outside move; it lets the up animation
     * run once per press and keeps the bounce and the fade-out from running during a press.
     */
    private boolean pressed;
    private float shadowRadius;
    int currentShadowAlpha;
    int currentAlpha;
    /**
     * Fraction the up animation resumes from: the press animation's progress if it is still
     * running, otherwise 1.
     */
    private float startFraction;
    /**
     * Holds whichever of the press, up or fade-out animations was started last.
     */
    private ValueAnimator animator;
    /**
     * Gates dispatchDraw: set when a press is prepared and cleared only when the fade-out ends.
     */
    boolean animating;
    private boolean touchEnabled = true;

    /**
     * With the effect off, touches pass straight through and no ripple is drawn.
     */
    public void setClickEffectEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    boolean extraFlag;

    public void setAnimationListener(HeaderBackListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * When null, the up animation ends without a fade-out, so animating stays true and the ripple
     * stays drawn at its end alpha.
     */
    HeaderBackListener animationListener;

    public MaterialImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public MaterialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MaterialImageView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * Defaults are set before attributes so that XML values overwrite them and unset attributes
     * keep them.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        initDefaults();
        readAttributes(attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled)
            return super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to this view, matching bounds, which start at 0,0.
                touchPoint.set(ev.getX(), ev.getY());
                // Preparation sets pressed, bounds and the target radius, which the press
                // animation's updates read.
                prepareForPress(this);
                startPressAnimation(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startUpAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move outside has an effect, because startUpAnimation does nothing
                // once pressed is false.
                if (!isTouchInside(ev.getX(), ev.getY())) {
                    startUpAnimation();
                }
                break;
        }

        // The ripple handling never consumes the event; the normal dispatch still runs.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInside(float x, float y) {
        float l = getLeft();
        float r = getRight();
        float t = getTop();
        float b = getBottom();

        // Width and height come from the layout edges, and the edges count as inside: with a
        // 300-px-wide view, x = 300 is inside and 300.5 is not.
        return (x >= 0 && x <= r - l && y >= 0 && y <= b - t);
    }

    private void startUpAnimation() {
        if (pressed) {
            logDebug("startMaterialUpAnimation");
            pressed = false;
            startFraction = 1.0f;
            if (animator != null && animator.isRunning()) {
                // The fraction is read before end(), which jumps the press animation to its final
                // value.
                startFraction = animator.getAnimatedFraction();
                animator.end();
            }
            // This runs from 1 to 1 when the press had already finished, so the ripple holds full
            // size for upDuration before the end listener fires.
            animator = ValueAnimator.ofFloat(startFraction, 1.0f);
            animator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateMaterial(animation);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fade-out and onStartBack happen only with a listener; the fade-out
                    // itself is skipped if a new press has already set pressed.
                    if (animationListener != null) {
                        startFadeOutAnimation();
                        animationListener.onStartBack();
                    }
                }
            });
            animator.setDuration(upDuration).setInterpolator(upInterpolator);
            animator.start();
        }
    }

    final void playBounceAnimation() {
        if (!pressed) {
            // Scales to 110 percent and dims to half alpha, then back, over 500 ms; skipped while
            // a press is in progress.
            ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0F), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1F, 1.0F),
                    PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.5f, 1.0f)).setDuration(500);
            bounceAnimator.setInterpolator(new DecelerateInterpolator());
            bounceAnimator.start();
        }
    }

    final void startFadeOutAnimation() {
        if (!pressed) {
            logDebug("startMaterialFadeoutAnimation");
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value runs from 1 to 0 and scales both alphas down; with an end alpha of
                    // 150, a value of 0.5 gives a ripple alpha of 75.
                    float fraction = (Float) animation.getAnimatedValue();
                    currentAlpha = (int) (materialEndAlpha * fraction);
                    currentShadowAlpha = (int) (shadowAlpha * fraction);
                    invalidate();
                }

            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing animating stops dispatchDraw from painting the ripple, and the
                    // invalidate removes the last frame.
                    animating = false;
                    logDebug("all animation stoped");
                    invalidate();
                    if (animationListener != null) {
                        animationListener.onBack();
                    }
                }
            });

            animator.setDuration(fadeOutDuration).setInterpolator(fadeOutInterpolator);
            animator.start();
        }
    }

    private void prepareForPress(View view) {
        float l = view.getLeft();
        float r = view.getRight();
        float t = view.getTop();
        float b = view.getBottom();
        // Bounds are in the view's own coordinates, built from the layout width and height, and
        // later also serve as the clip in dispatchDraw.
        bounds.set(0, 0, r - l, b - t);
        center.set(bounds.centerX(), bounds.centerY());
        pressed = true;
        //计算半径 r = sqrt(w*w + h*h) / 2
        targetRadius = (float) ((computeDistance(view.getWidth(), view.getHeight())) / 2);
        shadowRadius = targetRadius + 4 * shadowElevation;
        animating = true;

        logDebug("left=" + l + ", right=" + r + ", top=" + t + ", bottom=" + b
                + ", mTargetRadius=" + targetRadius);

        logDebug("mTargetRadius=" + targetRadius + ", mElevation=" + shadowElevation
                + ", mShadowRadius=" + shadowRadius);
    }

    private void startPressAnimation(View view) {
        logDebug("startMaterialAnimation");
        if (animator != null && animator.isRunning()) {
            // Ending a running fade-out fires its end listener, which clears animating, so it is
            // set again; ending a running up animation fires its listener too, but pressed is
            // already true, so its fade-out is skipped and only onStartBack runs.
            animator.end();
            animating = true;
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateMaterial(animation);
            }

        });

        animator.setDuration(pressDuration).setInterpolator(pressInterpolator);
        animator.start();
    }

    private void updateMaterial(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // The centre moves linearly from the touch point toward the view centre while the radius
        // grows: for touch (0, 0), centre (150, 200), target 250 and value 0.5, the ripple sits at
        // (75, 100) with radius 125 and alpha 250 + (150 - 250) * 0.5 = 200.
        float dx = (center.x - touchPoint.x) * fraction;
        float dy = (center.y - touchPoint.y) * fraction;
        currentRadius = targetRadius * fraction;
        currentCenter.set(dx + touchPoint.x, dy + touchPoint.y);

        currentAlpha = (int) (materialStartAlpha + (materialEndAlpha - materialStartAlpha) * fraction);

        // The shadow reaches full alpha once the value passes shadowFactor; with 0.2, a value of
        // 0.1 gives half, so with alpha 150 the result is 75.
        float shadowF = (fraction >= shadowFactor) ? 1.0f : fraction / shadowFactor;
        currentShadowAlpha = (int) (shadowF * shadowAlpha);
        invalidate();
    }

    private double computeDistance(float width, float height) {
        return Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The ripple is painted after the normal content, so it lies on top of the image.
        super.dispatchDraw(canvas);
        if (!animating) {
            return;
        }
        canvas.save();
        // The clip keeps both circles, including the larger shadow, inside the view's own
        // rectangle.
        canvas.clipRect(bounds);

        if (shadowEnabled) {
            canvas.save();
            Matrix transform = new Matrix();
            camera.save();
            // The Camera's shift along the depth axis is turned into a matrix; pre- and
            // post-translating by the centre makes that projection act around the view centre
            // instead of the canvas origin.
            camera.translate(0.0f, 0.0f, shadowElevation);
            camera.getMatrix(transform);
            camera.restore();
            transform.preTranslate(-center.x, -center.y);
            transform.postTranslate(center.x, center.y);
            canvas.concat(transform);
            shadowPaint.setColor(shadowColor);
            shadowPaint.setAlpha(currentShadowAlpha);
            canvas.drawCircle(center.x, center.y, shadowRadius, shadowPaint);
            canvas.restore();
        }
        // The same paint is reused for the ripple, so its colour and alpha are set again on each
        // frame.
        shadowPaint.setColor(materialColor);
        shadowPaint.setAlpha(currentAlpha);
        canvas.drawCircle(currentCenter.x, currentCenter.y, currentRadius, shadowPaint);

        canvas.restore();
    }

    private void initDefaults() {
        shadowColor = defaultShadowColor;
        shadowAlpha = 150;
        shadowFactor = 0.2f;
        shadowEnabled = true;
        shadowElevation = 100f;

        materialColor = defaultMaterialColor;
        materialStartAlpha = 250;
        materialEndAlpha = 150;

        pressDuration = 2000;
        upDuration = 800;
        fadeOutDuration = 500;

        pressInterpolator = defaultInterpolator;
        upInterpolator = defaultInterpolator;
        fadeOutInterpolator = defaultInterpolator;

        // These objects are created here, before any touch or draw can read them.
        camera = new Camera();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        center = new PointF();
        currentCenter = new PointF();
        bounds = new RectF();
        touchPoint = new PointF();
        animating = false;
    }

    private void readAttributes(AttributeSet attrs) {
        // A view created in code has no attributes and keeps every default.
        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Material);
        // The debug flag is read before the loop so that the logDebug calls inside it already
        // follow the XML setting.
        debug = a.getBoolean(R.styleable.Material_anim_materialDebug, false);
        Log.i("MeterialTextView", "init Material set debug=" + debug);
        String interpolatorStr;
        if (a != null) {
            // Only attributes actually set in XML are visited, so unset ones keep the values from
            // initDefaults.
            for (int i = 0; i < a.getIndexCount(); i++) {
                switch (a.getIndex(i)) {
                    case R.styleable.Material_anim_shadowColor:
                        shadowColor = a.getColor(R.styleable.Material_anim_shadowColor, defaultShadowColor);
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
                        shadowElevation = a.getFloat(R.styleable.Material_anim_shadowElevation, 100f);
                        logDebug("init Material set shadowElevation=" + shadowElevation);
                        break;
                    case R.styleable.Material_anim_materialColor:
                        materialColor = a.getColor(R.styleable.Material_anim_materialColor, defaultMaterialColor);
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
                        // The value is a fully qualified class name, instantiated by
                        // createInterpolator.
                        interpolatorStr = a.getString(R.styleable.Material_anim_materialPressInterpolator);
                        pressInterpolator = createInterpolator(interpolatorStr);
                        logDebug("init Material set pressInterpolator=" + interpolatorStr);
                        break;
                    case R.styleable.Material_anim_materialUpInterpolator:
                        interpolatorStr = a.getString(R.styleable.Material_anim_materialUpInterpolator);
                        upInterpolator = createInterpolator(interpolatorStr);
                        logDebug("init Material set upInterpolator=" + interpolatorStr);
                        break;
                    case R.styleable.Material_anim_materialFadeOutInterpolator:
                        interpolatorStr = a.getString(R.styleable.Material_anim_materialFadeOutInterpolator);
                        fadeOutInterpolator = createInterpolator(interpolatorStr);
                        logDebug("init Material set fadeOutInterpolator=" + interpolatorStr);
                        break;
                    case R.styleable.Material_extra:
                        extraFlag = a.getBoolean(R.styleable.Material_extra, false);
                        break;
                    default:
                        break;
                }
            }
            a.recycle();
        }
    }

    /**
     * Creates an interpolator from a class name through its public no-argument constructor; any
     * failure, such as a null or unknown name, a class that is not an Interpolator or one without
     * such a constructor, prints the stack trace and returns the shared default.
     */
    private Interpolator createInterpolator(String interpolatorName) {
        try {
            Class<?> interpolator = Class.forName(interpolatorName);
            return (Interpolator) interpolator.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultInterpolator;
    }

    private void logDebug(String msg) {
        if (debug) {
            Log.i("MeterialTextView", msg);
        }
    }
}
