/*
 * Runs a full-screen memory-cleaning animation as a FrameLayout that inflates its icon layers and
 * a result view. Two ValueAnimators share one progress scale: 10 to 140 for the tornado phase,
 * then from just above 140 to 210 or 245 for the result phase. Helper methods turn a progress
 * value into per-icon numbers kept in parallel arrays (alphas, rotations, scales, offsets,
 * speeds). They move icons along Bezier paths that all end at the view centre, fade and spin rings
 * between key points, and choose the result view's state. Paths, baseAngles and ring key points
 * exist only after onLayout, so helpers that read them need a layout pass first. Visibility and
 * text changes are queued on a Handler rather than applied directly.
 */
package com.nd.hilauncherdev.widget.cleaner;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.SystemMemoryOperator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ClearMasterTornado extends FrameLayout {

    /**
     * Set by applyProgress: true from progressC up to, but not including, progressInterpolateFrom.
     * That is [219, 243) when memory was freed and [167, 208) otherwise.
     */
    boolean inRange;

    /**
     * 自身可见性
     */
    private int currentState;

    private ValueAnimator tornadoAnimator = null;
    /**
     * Kept so that a new startResultAnimation call can cancel a run that is still going.
     */
    ValueAnimator resultAnimator = null;

    TornadoHelper tornadoHelper;

    /**
     * Length in milliseconds of the 10-to-140 tornado run.
     */
    private final long tornadoDuration = 3500;

    /**
     * Result run length when freeMemoryDelta is positive; it also sets the run's end value at 35
     * progress units per second.
     */
    private final long expandDuration = 3000;

    /**
     * Result run length when nothing was freed, which gives the shorter 210 timeline in
     * applyProgress.
     */
    private final long shrinkDuration = 2000;

    private ClearMasterResult resultView;

    /**
     * The side* arrays are sized from this list, and pathA defines one quadratic path for each of
     * its six entries.
     */
    final int[] bigIconIds = new int[] {R.id.widget_cleaner_bigicon_1,
            R.id.widget_cleaner_bigicon_2, R.id.widget_cleaner_bigicon_3,
            R.id.widget_cleaner_bigicon_4, R.id.widget_cleaner_bigicon_5,
            R.id.widget_cleaner_bigicon_6};
    /**
     * The inner* arrays are sized from this list; applyTornadoFrame fills them when called with
     * inner set to true.
     */
    final int[] midIconIds = new int[] {R.id.widget_cleaner_midicon_1,
            R.id.widget_cleaner_midicon_2, R.id.widget_cleaner_midicon_3};
    /**
     * The ring* arrays are sized from this list, and layoutPaths holds one row of key points per
     * ring.
     */
    final int[] ringIconIds = new int[] {R.id.widget_cleaner_ring_1,
            R.id.widget_cleaner_ring_2, R.id.widget_cleaner_ring_3,
            R.id.widget_cleaner_ring_4, R.id.widget_cleaner_ring_5};
    /**
     * The outer* arrays are sized from this list; applyTornadoFrame fills them when called with
     * inner set to false.
     */
    final int[] smallIconIds = new int[] {R.id.widget_cleaner_smallicon_1,
            R.id.widget_cleaner_smallicon_2, R.id.widget_cleaner_smallicon_3};
    /**
     * Ring i gets iconScales[i] as its starting scale in initViews: ring 0 at 1x, rings 1 to 3 at
     * 3x and ring 4 at 2.6x.
     */
    private final float[] iconScales = new float[] {1f, 3f, 3f, 3f, 2.6f,
            2.6f};

    ImageView centerIcon;

    ImageView cleanButton;

    /**
     * ring旋转角度，5个
     */
    float[] ringRotations;
    /**
     * ring可见性，5个
     */
    int[] ringAlphas;

    /**
     * ring是否处于动画区间（255或0）
     */
    int[] ringOpacity;

    /**
     * 中间层可见性，3个
     */
    int[] innerAlphas;

    /**
     * inner旋转角度，0-2共3个
     */
    float[] innerRotations;

    /**
     * inner缩放比率，0-2共3个
     */
    float[] innerScales;

    float baseScale;

    /**
     * Written by applyProgress: 0 outside the result timeline, rising from 0.4 to 1.7 over
     * progress 140 to 167, held at 1.7 while the result shows, then falling back to 0.
     */
    float pulseScale;

    /**
     * applyTornadoFrame sets this equal to innerScales on every in-window frame.
     */
    float[] innerScaleTargets;

    /**
     * 外层可见性，3个
     */
    int[] outerAlphas;

    /**
     * 外层旋转角度，0-2共3个
     */
    float[] outerRotations;
    /**
     * View长宽的缩放比率，0-2共3个
     */
    float[] outerScales;
    /**
     * applyTornadoFrame sets this equal to outerScales on every in-window frame.
     */
    float[] outerScaleTargets;

    /**
     * inner沿路径的位置偏移，0-2共3个
     */
    float[] innerOffsetX;
    /**
     * Together with innerOffsetX, this is a top-left offset that centres the icon on its curve
     * point.
     */
    float[] innerOffsetY;

    /**
     * 外层沿路径的位置偏移，3个
     */
    float[] outerOffsetX;
    float[] outerOffsetY;

    /**
     * applyOuterFrame sets this equal to sideScales on every in-window frame.
     */
    float[] sideScaleTargets;
    float[] sideScales;
    /**
     * 边角动画的rotation开始角度
     */
    private float[] baseAngles;
    /**
     * 边角旋转角度，0-5共6个
     */
    float[] sideRotations;
    /**
     * 边角可见度，0-5共6个
     */
    int[] sideAlphas;

    /**
     * 摆动幅度
     */
    float swayAmount;
    /**
     * Range 150 at the start of a path to 255 at its end, as computed in applyTornadoFrame.
     */
    int[] innerSpeeds;
    int[] outerSpeeds;
    /**
     * Range 255 at the start of a side path down to 50 at its end, as computed in applyOuterFrame.
     */
    int[] sideSpeeds;

    /**
     * A value of zero or below selects the shorter result timeline and the status-text branch of
     * setState; refreshMemoryDelta forces it to -1 in that case.
     */
    private float freeMemoryDelta;// 当前可回收
    /**
     * Stays 0 until setTotalMemory is called; refreshMemoryDelta subtracts the current reading
     * from it.
     */
    private int totalMemory;

    private TextView valueText;// 显示回收进度
    private TextView statusText;// 显示状态文字
    /**
     * Set to true when startResultAnimation first refreshes the delta and cleared by
     * finishAnimation, so repeated result runs in one cycle reuse the same delta.
     */
    private boolean resetPending;

    /**
     * 二次贝塞尔路径：startX, startY, controlX, controlY, endX, endY,
     * 开始进度, 结束进度
     */
    float[][] pathA;
    /**
     * 三次贝塞尔路径：startX, startY, control1X, control1Y, control2X,
     * control2Y, endX, endY, 开始进度, 结束进度
     */
    float[][] pathB;
    /**
     * 三次贝塞尔路径：startX, startY, control1X, control1Y, control2X,
     * control2Y, endX, endY, 开始进度, 结束进度
     */
    float[][] pathC;

    /**
     * One row of key points per ring, used by animateIcon. For example, {10, 19, 113, 140} fades
     * in over 10 to 19, stays opaque until 113, then fades out by 140.
     */
    int[][] layoutPaths;

    /**
     * Bound to the looper of the thread that built the view; postVisibility, postText and
     * scheduleReset queue their runnables here.
     */
    private Handler handler;

    /**
     * Stays false until the first onLayout has built the paths, baseAngles and layoutPaths.
     */
    public boolean layoutReady;

    /**
     * Top-left offsets that centre each side icon on its current quadratic-path point.
     */
    float[] sideOffsetX;
    float[] sideOffsetY;

    public ClearMasterTornado(Context context) {
        super(context);
        initViews(context);
    }

    public ClearMasterTornado(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Every icon starts fully transparent, and the centre icon and clean button start at scale 0,
     * so nothing shows until the animations raise them. All state arrays are sized from the id
     * lists, so editing a list resizes its state too.
     */
    private void initViews(Context context) {
        // A ViewGroup skips onDraw by default; without this call the translucent backdrop in
        // onDraw is never painted.
        setWillNotDraw(false);
        inRange = false;
        layoutReady = false;
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cleaner_tornado, this, true);
        tornadoHelper = new TornadoHelper(this);
        bigIcons = new ImageView[bigIconIds.length];
        midIcons = new ImageView[midIconIds.length];
        ringIcons = new ImageView[ringIconIds.length];
        smallIcons = new ImageView[smallIconIds.length];
        for (int i = 0; i < ringIconIds.length; i++) {
            ringIcons[i] = (ImageView) findIconView(ringIconIds[i]);
            ViewHelper.setScaleX(ringIcons[i], this.iconScales[i]);
            ViewHelper.setScaleY(ringIcons[i], this.iconScales[i]);
            ViewHelper.setAlpha(ringIcons[i], 0.0F);
        }
        for (int i = 0; i < bigIconIds.length; i++) {
            bigIcons[i] = (ImageView) findIconView(bigIconIds[i]);
            ViewHelper.setAlpha(bigIcons[i], 0.0F);
        }
        for (int i = 0; i < midIconIds.length; i++) {
            midIcons[i] = (ImageView) findIconView(midIconIds[i]);
            ViewHelper.setAlpha(midIcons[i], 0.0F);
        }
        for (int i = 0; i < smallIconIds.length; i++) {
            smallIcons[i] = (ImageView) findIconView(smallIconIds[i]);
            ViewHelper.setAlpha(smallIcons[i], 0.0F);
        }
        centerIcon = (ImageView) findIconView(R.id.widget_cleaner_mainicon);
        cleanButton = (ImageView) findIconView(R.id.widget_cleaner_state);
        resultView = (ClearMasterResult) findIconView(R.id.widget_cleaner_result);
        valueText = (TextView) findIconView(R.id.widget_cleaner_value);
        statusText = (TextView) findIconView(R.id.widget_cleaner_status);
        ViewHelper.setScaleX(centerIcon, 0f);
        ViewHelper.setScaleY(centerIcon, 0f);
        ViewHelper.setScaleX(cleanButton, 0f);
        ViewHelper.setScaleY(cleanButton, 0f);
        ringAlphas = new int[ringIconIds.length];
        ringOpacity = new int[ringIconIds.length];
        ringRotations = new float[ringIconIds.length];
        innerAlphas = new int[midIconIds.length];
        innerSpeeds = new int[midIconIds.length];
        innerScaleTargets = new float[midIconIds.length];
        innerScales = new float[midIconIds.length];
        innerRotations = new float[midIconIds.length];
        innerOffsetX = new float[midIconIds.length];
        innerOffsetY = new float[midIconIds.length];
        outerAlphas = new int[smallIconIds.length];
        outerSpeeds = new int[smallIconIds.length];
        outerScales = new float[smallIconIds.length];
        outerScaleTargets = new float[smallIconIds.length];
        outerRotations = new float[smallIconIds.length];
        outerOffsetX = new float[smallIconIds.length];
        outerOffsetY = new float[smallIconIds.length];
        sideSpeeds = new int[bigIconIds.length];
        sideAlphas = new int[bigIconIds.length];
        sideOffsetX = new float[bigIconIds.length];
        sideOffsetY = new float[bigIconIds.length];
        sideScales = new float[bigIconIds.length];
        sideScaleTargets = new float[bigIconIds.length];
        sideRotations = new float[bigIconIds.length];
        currentState = -1;
        cleanButton.setOnClickListener(new ResultClickListener(this));
        setOnClickListener(new RootClickListener(this));
        handler = new Handler();
        totalMemory = 0;
        resetPending = false;
        listener = null;
    }

    private View findIconView(int id) {
        return findViewById(id);
    }

    /**
     * Call this before the result phase: refreshMemoryDelta reads totalMemory. While it is still
     * 0, any non-negative memory reading makes the delta -1.
     */
    public void setTotalMemory(int total) {
        this.totalMemory = total;
    }

    /**
     * A run already in progress is kept unless force is true; in that case it is cancelled and
     * replaced. The new run goes from 10 to 140 over 3.5 s with acceleration, and its listeners
     * receive this view and the callback.
     */
    public void startTornadoAnimation(final boolean force,
                                      final CompletionCallback callback) {
        if ((this.tornadoAnimator != null) && (this.tornadoAnimator.isRunning())) {
            if (!force) {
                return;
            }
            this.tornadoAnimator.cancel();
        }
        this.tornadoAnimator = ValueAnimator.ofFloat(10f, 140f);
        this.tornadoAnimator.setDuration(tornadoDuration).addUpdateListener(new TornadoUpdateListener(this));
        this.tornadoAnimator.addListener(new TornadoAnimatorListener(this, callback));
        this.tornadoAnimator.setInterpolator(new AccelerateInterpolator());
        this.tornadoAnimator.start();
    }

    /**
     * Continues the tornado's progress scale starting just above 140. That way, checks bounded by
     * "<= 140", such as the last range in updateSway, no longer match.
     */
    protected void startResultAnimation(final CompletionCallback callback) {
        float f = 140.0001f;
        if ((this.resultAnimator != null) && (this.resultAnimator.isRunning())) {
            this.resultAnimator.cancel();
        }

        // Reads memory once per cycle, because the duration chosen below depends on
        // freeMemoryDelta.
        if (!resetPending) {
            refreshMemoryDelta();
            resetPending = true;
        }

        long duration = this.expandDuration;
        if (this.freeMemoryDelta <= 0) {
            duration = this.shrinkDuration;
        }

        // This is long integer math: 3000 ms adds 105 for an end value of 245.0001, and 2000 ms
        // adds 70 for 210.0001. These match progressInterpolateTo in applyProgress, so pulseScale
        // reaches 0 as the run ends.
        f += (float) (duration * 35 / 1000);
        this.resultAnimator = ValueAnimator.ofFloat(new float[] {140.0001f, f});
        this.resultAnimator.setDuration(duration).addUpdateListener(new ResultUpdateListener(this, f));
        this.resultAnimator.addListener(new ResultAnimatorListener(this, callback));
        this.resultAnimator.setInterpolator(new DecelerateInterpolator());
        this.resultAnimator.start();
    }

    /**
     * Clearing resetPending makes the next startResultAnimation read memory again. The callback
     * runs last, after the helper has finished.
     */
    private void finishAnimation(CompletionCallback callback) {

        if (this.tornadoHelper != null) {
            this.tornadoHelper.finish();
        }
        resetPending = false;

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Places one inner or outer icon on a cubic Bezier path. The path is given by four control
     * points, and the icon is active only while progress lies between startTime and endTime.
     */
    private void applyTornadoFrame(int index, float progress, ImageView imageView, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float startTime, float endTime, boolean inner) {

        // Outside the window only the alpha is zeroed; offsets, scale and rotation keep their
        // values from the last in-window frame.
        if ((progress > endTime) || (progress < startTime)) {
            if (inner) {
                this.innerAlphas[index] = 0;
            } else {
                this.outerAlphas[index] = 0;
            }
            return;
        }

        if (inner) {
            this.innerAlphas[index] = 255;
        } else {
            this.outerAlphas[index] = 255;
        }
        // Maps the window to 0..1. For example, a window of 10 to 53 at progress 31.5 gives 0.5.
        float interpolateTime = (progress - startTime) / (endTime - startTime);
        float pointX = bezierPoint(interpolateTime, x1, x2, x3, x4);
        float pointY = bezierPoint(interpolateTime, y1, y2, y3, y4);
        float slopeX = bezierSlope(interpolateTime, x1, x2, x3, x4);
        // Gives the tangent direction in degrees, so the icon points along the path as it moves.
        float angle = (float) (Math.atan2(bezierSlope(interpolateTime, y1, y2, y3, y4), slopeX) * 180.0D / 3.141592653589793D);
        if (inner) {
            this.innerOffsetX[index] = (pointX - imageView.getWidth() / 2);
            this.innerOffsetY[index] = (pointY - imageView.getHeight() / 2);
            // Shrinks from 1.5 at the path start to 0.3 at the end; at t = 0.5 it is 1.5 × 0.6 =
            // 0.9.
            this.innerScales[index] = ((1.5f * (0.2f + 0.8f * (1.0f - interpolateTime))));
            this.innerScaleTargets[index] = this.innerScales[index];
            this.innerRotations[index] = angle;
            this.innerSpeeds[index] = (int) (150.0f + 105.0f * interpolateTime);
        } else {
            this.outerOffsetX[index] = (pointX - imageView.getWidth() / 2);
            this.outerOffsetY[index] = (pointY - imageView.getHeight() / 2);
            // Triangle profile: scale grows from 0 to 1 at mid-path, then returns to 0. At t =
            // 0.25 it is 0.5, and at t = 0.75 it is also 0.5.
            if (interpolateTime <= 0.5f) {
                this.outerScales[index] = (1.0f * interpolateTime * 2.0f);
            } else {
                this.outerScales[index] = (2.0f * (1.0f - interpolateTime));
            }
            this.outerScaleTargets[index] = this.outerScales[index];
            this.outerRotations[index] = angle;
            this.outerSpeeds[index] = (int) (150.0f + 105.0f * interpolateTime);
        }
    }

    //贝塞尔曲线计算二次公式
    private float quadPoint(float t, float p0,
                            float p1, float p2) {
        return (1.0f - t) * (1.0f - t) * p0
                + 2.0f * t * (1.0f - t) * p1
                + t * t * p2;
    }

    /**
     * Derivative of quadPoint with respect to t. Callers use it only through atan2, so only its
     * direction matters, not its length.
     */
    private float quadSlope(float t, float p0,
                            float p1, float p2) {
        return (2.0f * (t - 1.0f) * p0 + 2.0f
                * p1 - 4.0f * t * p1 + 2.0f
                * t * p2);
    }

    /**
     * Quadratic-path counterpart of applyTornadoFrame for the six side icons. It reads baseAngles,
     * so it needs onLayout to have run.
     */
    private void applyOuterFrame(int index, float progress,
                                 ImageView imageView, float x1, float y1,
                                 float x2, float y2, float x3,
                                 float y3, float startTime, float endTime) {
        if ((progress > endTime) || (progress < startTime)) {
            this.sideAlphas[index] = 0;
            return;
        }
        this.sideAlphas[index] = 255;
        float interpolateTime = (progress - startTime) / (endTime - startTime);
        float pointX = quadPoint(interpolateTime, x1, x2, x3);
        float pointY = quadPoint(interpolateTime, y1, y2, y3);
        float slopeX = quadSlope(interpolateTime, x1, x2, x3);
        float angle = (float) (Math.atan2(quadSlope(interpolateTime, y1, y2,
                y3), slopeX) * 180.0D / 3.141592653589793D);
        this.sideOffsetX[index] = (pointX - imageView.getWidth() / 2);
        this.sideOffsetY[index] = (pointY - imageView.getHeight() / 2);
        // Shrinks from 1 at the path start to 0.2 at the end.
        this.sideScales[index] = (0.2f + 0.8f * (1.0f - interpolateTime));
        this.sideScaleTargets[index] = this.sideScales[index];
        // Adding baseAngles, which is the negated start tangent, makes the rotation 0 at t = 0; it
        // then turns only as much as the curve bends.
        this.sideRotations[index] = (this.baseAngles[index] + angle);
        this.sideSpeeds[index] = (int) (50.0F + 205.0F * (1.0F - interpolateTime));
    }

    /**
     * Cubic Bezier in Bernstein form: t = 0 gives p1 and t = 1 gives p4.
     */
    private float bezierPoint(float f, float p1, float p2, float p3, float p4) {
        return (1 - f) * (1 - f) * (1 - f) * p1 + 3 * p2 * f * (1 - f)
                * (1 - f) + 3 * p3 * f * f * (1 - f) + p4 * f * f * f;
    }

    /**
     * Derivative of bezierPoint with respect to t, used only for direction through atan2.
     */
    private float bezierSlope(float f, float p1, float p2, float p3, float p4) {
        return (6 * f - 3 * f * f - 3) * p1 + (3 - 12 * f + 9 * f * f) * p2
                + (6 * f - 9 * f * f) * p3 + 3 * p4 * f * f;
    }

    /**
     * Maps result-phase progress to the result view's fill and visibility and to pulseScale. The
     * breakpoints depend on whether any memory was freed.
     */
    private void applyProgress(float progress) {
        int progressB, progressInterpolateFrom, progressInterpolateTo, progressC;
        float f;
        // With nothing freed, the timeline ends at 210: fill runs from 167 to 205, holds until
        // 208, then collapses by 210. Otherwise it fills from 167 to 219, holds until 243 and
        // collapses by 245.
        if (this.freeMemoryDelta <= 0.0F) {
            progressB = 205;
            progressInterpolateFrom = 208;
            progressInterpolateTo = 210;
            progressC = 167;
        } else {
            progressB = 219;
            progressInterpolateFrom = 243;
            progressInterpolateTo = 245;
            progressC = 219;
        }
        if ((progress >= progressC) && (progress < progressInterpolateFrom)) {
            this.inRange = true;
        } else {
            this.inRange = false;
        }

        if ((progress > progressInterpolateTo) || (progress < 140)) {
            f = 0.0F;
            setState(f, View.GONE);
            this.pulseScale = f;
        }
        else if ((progress >= 140) && (progress <= 167)) {
            // Linear growth from 0.4 to 1.7; at progress 153.5 it is 0.4 + 13.5 × 1.3 / 27 = 1.05.
            this.pulseScale = (0.4F + (progress - 140) * (1.7F - 0.4F) / (167 - 140));
            setState(0.0F, View.GONE);
        }
        else if ((progress > 167) && (progress <= progressB)) {
            // Fill fraction; with memory freed, progress 193 gives (193 − 167) / 52 = 0.5.
            setState((progress - 167) / (progressB - 167), View.VISIBLE);
            this.pulseScale = 1.7F;
        }
        else if ((progress > progressB) && (progress <= progressInterpolateFrom)) {
            setState(1.0F, View.VISIBLE);
            this.pulseScale = 1.7F;
        }
        else if ((progress > progressInterpolateFrom) && (progress <= progressInterpolateTo)) {
            setState(0.0F, View.GONE);
            // Linear fall to 0; with memory freed, progress 244 gives 1.7 × 1 / 2 = 0.85.
            this.pulseScale = (1.7F * (progressInterpolateTo - progress) / (progressInterpolateTo - progressInterpolateFrom));
        }
    }

    /**
     * The delta is totalMemory minus the first value of SystemMemoryOperator's reading. It is
     * passed to the result view before any text is chosen.
     */
    private void refreshMemoryDelta() {
        int[] memoryNow = SystemMemoryOperator.getInstance(mContext).getMemoryInfo(mContext);
        this.freeMemoryDelta = (totalMemory - memoryNow[0]);

        // 没有可回收的内存时显示状态文字
        if (this.freeMemoryDelta <= 0) {
            // Any non-positive delta becomes -1, so the strict "< 0" check below selects the
            // status text.
            this.freeMemoryDelta = -1f;
        }

        this.resultView.setMemoryDelta(this.freeMemoryDelta);

        // Posted through the handler, so the text and visibility change on the handler's thread
        // after this call returns.
        if (this.freeMemoryDelta < 0.0F) {
            postText(statusText, getResources().getString(R.string.widget_cleaner_already_have_a_clean));
            postVisibility(valueText, View.GONE);
        }
    }

    /**
     * The progress always reaches resultView; visibility changes are posted only when the state
     * differs from the last one. While visible, status text replaces the value text when nothing
     * was freed.
     */
    private void setState(float progress, int state) {
        this.resultView.setProgress(progress);

        if (this.currentState == state) {
            return;
        }

        this.currentState = state;
        postVisibility(this.resultView, this.currentState);

        if ((this.currentState == View.VISIBLE) && (this.freeMemoryDelta <= 0.0F)) {
            postVisibility(this.statusText, this.currentState);
            postVisibility(this.valueText, View.GONE);
            return;
        }

        postVisibility(this.statusText, View.GONE);
        postVisibility(this.valueText, this.currentState);
    }

    /**
     * Piecewise curve over the tornado range: rises from 0 to 0.75 over 10 to 30, holds until 53,
     * dips to 0.6 at 81, returns to 0.75 at 110, and falls to 0.6 at 140. It is 0 elsewhere. For
     * example, progress 20 gives 0.375.
     */
    protected void updateSway(float progress) {
        this.swayAmount = 0.0F;
        if ((progress >= 10) && (progress <= 30)) {
            this.swayAmount = (0.75F * (progress - 10) / (30 - 10));
        } else if ((progress > 30) && (progress <= 53)) {
            this.swayAmount = 0.75F;
        } else if ((progress > 53) && (progress <= 81)) {
            this.swayAmount = (0.75F - (progress - 53) * (0.75f - 0.6f) / (81 - 53));
        } else if ((progress > 81) && (progress <= 110)) {
            this.swayAmount = (0.6F + (progress - 81) * (0.75f - 0.6f) / (110 - 81));
        } else if ((progress > 110) && (progress <= 140)) {
            this.swayAmount = (0.75F - (progress - 110) * (0.75f - 0.6f) / (140 - 110));
        }
    }

    /**
     * keyPoints needs at least three entries. The first two bound a fade-in, the last two bound a
     * fade-out, and keyPoints[1] to keyPoints[2] holds full alpha.
     */
    protected void animateIcon(ImageView iconView, int index,
                               float progress, int... keyPoints) {
        // Outside the first and last key point, only ringOpacity is cleared; ringAlphas and
        // ringRotations keep their old values.
        if ((progress < keyPoints[0])
                || (progress > keyPoints[(-1 + keyPoints.length)])) {
            this.ringOpacity[index] = 0;
            return;
        }

        this.ringOpacity[index] = 255;

        if (progress >= keyPoints[0] && progress <= keyPoints[1])
        {
            // Quadratic ease-in. With key points 10 and 19, progress 14.5 gives (4.5 × 4.5) / 81 =
            // 0.25, so an alpha of 63.
            float fadeIn = 1.0F * (progress - keyPoints[0])
                    * (progress - keyPoints[0])
                    / ((keyPoints[1] - keyPoints[0]) * (keyPoints[1] - keyPoints[0]));
            this.ringAlphas[index] = ((int) (fadeIn * 255.0F));
        }
        else if ((progress >= keyPoints[(-2 + keyPoints.length)]) && (progress <= keyPoints[(keyPoints.length - 1)])) {
            this.ringAlphas[index] = ((int) (255.0F * (keyPoints[(keyPoints.length - 1)] - progress) * (keyPoints[(keyPoints.length - 1)] - progress) / ((keyPoints[(keyPoints.length - 1)] - keyPoints[(keyPoints.length - 2)]) * (keyPoints[(keyPoints.length - 1)] - keyPoints[(keyPoints.length - 2)]))));
        } else if ((progress >= keyPoints[1]) && (progress <= keyPoints[2])) {
            this.ringAlphas[index] = 255;
        }

        // Ring 1 falls out of the switch into spinRingOne, rings 2 to 4 have their own spin
        // curves, and ring 0 gets no rotation.
        switch (index) {
            default:
                return;
            case 4:
                spinRingTwo(progress, keyPoints);
                return;
            case 3:
                spinRingThree(progress, keyPoints);
                return;
            case 2:
                spinRingTwoLate(progress, keyPoints);
                return;
            case 1:
        }
        spinRingOne(progress, keyPoints);
    }

    /**
     * Spins ring 4 counter-clockwise through 1800 degrees linearly over the first segment. It then
     * eases toward -480, which it reaches exactly at keyPoints[2].
     */
    private void spinRingTwo(float progress, int[] keyPoints) {
        if ((progress >= keyPoints[0]) && (progress <= keyPoints[1])) {
            this.ringRotations[4] = (-(1800.0F * (progress - keyPoints[0]) / (keyPoints[1] - keyPoints[0])));
            return;
        }
        if ((progress > keyPoints[1]) && (progress <= keyPoints[2])) {
            this.ringRotations[4] = (-(480.0F - (keyPoints[2] - progress) * (keyPoints[2] - progress) / 2.0F));
            return;
        }

    }

    /**
     * Ring 3: -1440 degrees linearly over the first segment, then eases to -198 at keyPoints[2].
     */
    private void spinRingThree(float progress, int[] keyPoints) {
        if ((progress >= keyPoints[0]) && (progress <= keyPoints[1])) {
            this.ringRotations[3] = (-(1440.0F * (progress - keyPoints[0]) / (keyPoints[1] - keyPoints[0])));
            return;
        }
        if ((progress > keyPoints[1]) && (progress <= keyPoints[2])) {
            this.ringRotations[3] = (-(198.0F - (keyPoints[2] - progress) * (keyPoints[2] - progress) * 26.0F / 161.0F));
            return;
        }
    }

    /**
     * Ring 2: quadratic ease-in, then a linear 1440-degree turn offset by 245, then easing to -598
     * at keyPoints[3]. This needs four key points.
     */
    private void spinRingTwoLate(float progress, int[] keyPoints) {
        if ((progress >= keyPoints[0]) && (progress <= keyPoints[1])) {
            this.ringRotations[2] = (-((progress - keyPoints[0]) * (progress - keyPoints[0]) * 108.0F / 299.0F));
            return;
        }
        float f;
        if ((progress > keyPoints[1]) && (progress <= keyPoints[2])) {
            f = 1440.0F * (progress - keyPoints[1]) / (keyPoints[2] - keyPoints[1]) + 245.0F;
            this.ringRotations[2] = (-f);
            return;
        }
        if ((progress > keyPoints[2]) && (progress <= keyPoints[3])) {
            this.ringRotations[2] = (-(598.0F - (keyPoints[3] - progress) * (keyPoints[3] - progress) * 108.0F / 299.0F));
            return;
        }

    }

    /**
     * Ring 1: an ease-in of 0.6 degrees per squared unit joins the linear segment's 60-degree
     * offset. For example, with key points 10 and 20, progress 20 gives -60.
     */
    private void spinRingOne(float progress, int[] keyPoints) {
        if ((progress >= keyPoints[0]) && (progress <= keyPoints[1])) {
            this.ringRotations[1] = (-((progress - keyPoints[0]) * (progress - keyPoints[0]) * 0.6F));
            return;
        }
        float f;
        if ((progress > keyPoints[1]) && (progress <= keyPoints[2])) {
            f = 1080.0F * (progress - keyPoints[1]) / (keyPoints[2] - keyPoints[1]) + 60.0F;
            this.ringRotations[1] = (-f);
            return;
        }
        if ((progress > keyPoints[2]) && (progress <= keyPoints[3])) {
            this.ringRotations[1] = (-(180.0F - (progress - keyPoints[2])
                    * (progress - keyPoints[2]) * 0.15F));
            return;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints a translucent dark backdrop (alpha 191 of 255) before children draw over it.
        canvas.drawARGB(191, 12, 1, 11);
        super.onDraw(canvas);
    }

    /**
     * Queues a ScheduleResetRunnable on the handler instead of running it inside the caller.
     */
    final void scheduleReset() {
        handler.post(new ScheduleResetRunnable(this));
    }

    /**
     * Rebuilds every path in pixels from the current size on each layout, so the paths follow
     * resizes. Each path ends at the centre, computed with integer division by 2.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Each row holds start x, y, control x, y, end x, y, then the progress window. For
        // example, the first icon travels from the bottom edge to the centre during progress 74 to
        // 115.
        float[][] pathA = new float[][] {
                { 0.382F * width, height, 0.0f, 0.65F * height, width / 2,
                        height / 2, 74.0F, 115.0F },
                { 0.0f, 0.4F * height, 0.35F * width, 0.25F * height,
                        width / 2, height / 2, 57.0F, 104.0F },
                { 0.0f, 0.1F * height, 0.7F * width, 0.25F * height, width / 2,
                        height / 2, 46.0F, 87.0F },
                { 0.55F * width, 0.0f, width, 0.4F * height, width / 2,
                        height / 2, 59.0F, 97.0F },
                { width, 0.4F * height, 0.65F * width, 0.65F * height,
                        width / 2, height / 2, 65.0F, 108.0F },
                { width, 0.75F * height, 0.4F * width, 0.75F * height,
                        width / 2, height / 2, 63.0F, 100.0F } };
        // At t = 0, quadSlope is 2 × (control − start), so each angle is the negated direction in
        // which its path leaves the start point.
        this.baseAngles = new float[bigIconIds.length];
        for (int i = 0; i < pathA.length; i++) {
            this.baseAngles[i] = (-(float) (Math.atan2(
                    quadSlope(0.0F, pathA[i][1], pathA[i][3], pathA[i][5]),
                    quadSlope(0.0F, pathA[i][0], pathA[i][2], pathA[i][4])) * 180.0D / 3.141592653589793D));
        }
        this.pathA = pathA;

        // Each row is a cubic path: four points, then the progress window, for example 10 to 53
        // for the first row.
        float[][] pathB = new float[][] {
                { 0.0f, 0.25F * height, width, 0.2F * height, 0.75F * width,
                        0.65F * height, width / 2, height / 2, 10.0F, 53.0F },
                { 0.5F * width, height, 0.0f, 0.7F * height, 0.2F * width,
                        0.4F * height, width / 2, height / 2, 61.0F, 118.0F },
                { width, 0.25F * height, 0.95F * width, 0.6F * height,
                        0.55F * width, 0.65F * height, width / 2, height / 2,
                        41.0F, 93.0F }, };
        this.pathB = pathB;

        float[][] pathC = new float[][] {
                { 0.2F * width, 0.15F * height, 0.7F * width, 0.3F * height,
                        0.7F * width, 0.45F * height, width / 2, height / 2,
                        29.0F, 59.0F },
                { width, 0.35F * height, 0.9F * width, 0.55F * height,
                        0.6F * width, 0.6F * height, width / 2, height / 2,
                        46.0F, 76.0F },
                { 0.0f, 0.65F * height, 0.0F * width, 0.45F * height,
                        0.4F * width, 0.4F * height, width / 2, height / 2,
                        59.0F, 89.0F }, };
        this.pathC = pathC;

        // Ring key points; rows 0 to 2 have four real points, which spinRingTwoLate and
        // spinRingOne need for their third segment.
        int[][] layouts = new int[][] { new int[] { 10, 19, 113, 140 },
                new int[] { 10, 20, 110, 150 }, new int[] { 18, 41, 106, 140 },
                new int[] { 32, 101, 136, -1 }, new int[] { 41, 107, 129, -1 } };
        this.layoutPaths = layouts;
        // Set only after all arrays are assigned, so a true value means everything read by the
        // frame helpers exists.
        this.layoutReady = true;

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Records the full spec sizes, then lets FrameLayout measure the children, which it needs
     * before it can lay them out.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Defers the change to the handler's thread through a VisibilityRunnable holding this view,
     * the target and the value.
     */
    public void postVisibility(View targetView, int visibility) {
        handler.post(new VisibilityRunnable(this, targetView, visibility));
    }

    /**
     * Same deferral as postVisibility, using a TextRunnable.
     */
    public void postText(TextView textView, String charSequence) {
        handler.post(new TextRunnable(this, textView, charSequence));
    }

    /**
     * Null after initViews; nothing in this class assigns it.
     */
    ClearMasterTornadoDelegate listener;

    ImageView[] ringIcons;

    ImageView[] bigIcons;

    ImageView[] midIcons;

    ImageView[] smallIcons;
}
