/*
 * Slides two delete-zone text views in and out with value animators as a drag moves over a view.
 * handleTouch picks a side by comparing the touch x with half the view width, collapses the other
 * side when the side changes, and passes the touch y to updateFirst or updateSecond. Those start
 * an animation only when the side's 0/1 state flips. Each animation runs a fraction from 0 to 1,
 * which is scaled by maxDistance into a pixel offset and pushed to the view. Lifting the touch, or
 * calling reset, collapses both sides and clears the states.
 */
package com.nd.hilauncherdev.launcher.deletezone;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nd.hilauncherdev.launcher.DeleteZoneTextView;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 卸载栏两边view动画控制类
 */
public class DeleteZoneAnimator {

    // side state: 0 collapsed, 1 expanded
    public int firstState = 0;
    public int secondState = 0;

    /**
     * Fraction the next animation starts from: the running animator's current value, or else 1 or
     * 0 depending on whether the offset sits at maxDistance.
     */
    private float firstValue = 0;
    private float secondValue = 0;

    private int duration;
    private Interpolator interpolator;
    /**
     * Static, so init on any instance resets both thresholds for all instances; at 0, a negative y
     * expands a side and a y of 0 or more collapses it.
     */
    private static int expandThreshold = 0;
    private static int collapseThreshold = 0;
    private static final Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Static side last touched, 0 for the left half and 1 for the right, shared by every instance.
     */
    private static int currentSide = 0;

    private Context context;

    /**
     * Last pixel offset applied, truncated to a whole number; compared with maxDistance to tell
     * whether a view is fully slid out when no animator is running.
     */
    float firstOffset;
    float secondOffset;

    private ValueAnimator firstAnimator;
    private ValueAnimator secondAnimator;
    DeleteZoneTextView firstView, secondView;

    float maxDistance;


    public DeleteZoneAnimator(Context context, DeleteZoneTextView firstView, DeleteZoneTextView secondView, int maxDistance) {
        this.context = context;
        this.firstView = firstView;
        this.secondView = secondView;
        this.maxDistance = maxDistance;
        init(context);
    }

    public void init(Context context) {
        this.duration = 200;
        this.interpolator = defaultInterpolator;
        expandThreshold = 0;
        collapseThreshold = 0;
    }

    public void handleTouch(View view, int event, int x, int y) {

        switch (event) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // The left half drives the second view and the right half the first; when the side
                // changes, the view driven by the new side's opposite is collapsed before the new
                // side is updated.
                if (x < (view.getWidth() / 2)) {
                    // if itemView is on the left
                    if (currentSide != 0) {
                        collapseFirst();
                        secondState = 0;
                    }
                    currentSide = 0;
                    updateSecond(y);
                } else {
                    // item on the right
                    if (currentSide != 1) {
                        collapseSecond();
                        firstState = 0;
                    }
                    currentSide = 1;
                    updateFirst(y);
                }
                break;
            // States are cleared only after collapseAll, because collapseFirst and collapseSecond
            // skip a side whose state is already 0.
            case MotionEvent.ACTION_UP:
                collapseAll();
                firstState = 0;
                secondState = 0;
                firstValue = 0;
                secondValue = 0;
                break;

        }
    }

    /**
     * Same teardown as ACTION_UP; the collapse must run before the states are zeroed, or nothing
     * would animate back.
     */
    public void reset() {
        collapseAll();
        firstState = 0;
        secondState = 0;
        firstValue = 0;
        secondValue = 0;
    }

    public void updateFirst(final int offset) {
        // With both thresholds at 0, y = -5 while collapsed calls animateFirst(0), which runs
        // toward 1 and marks the side expanded; a later y = 3 calls animateFirst(1) to run back to
        // 0. Moves that don't flip the state start nothing, so repeated MOVE events don't restart
        // the animation.
        if (offset < collapseThreshold
                && firstState == 0) {
            animateFirst(firstState);
            firstState = 1;
        } else if (offset >= expandThreshold
                && firstState == 1) {
            animateFirst(1);
            firstState = 0;
        }
    }

    public void updateSecond(final int offset) {
        if (offset < collapseThreshold
                && secondState == 0) {
            animateSecond(secondState);
            secondState = 1;
        } else if (offset >= expandThreshold
                && secondState == 1) {
            animateSecond(1);
            secondState = 0;
        }
    }

    public void animateSecond(final int state) {
        // Reading the live value before ending lets the new animation resume from the current
        // position instead of jumping.
        if (secondAnimator != null && secondAnimator.isRunning()) {
            secondValue = (Float) secondAnimator.getAnimatedValue();
            secondAnimator.end();
        } else {
            // With nothing running, the view counts as fully out only if its offset equals
            // maxDistance; any other offset restarts from 0.
            secondValue = secondOffset == maxDistance ? 1 : 0;
        }

        // The argument is the state before the flip: 0 runs toward 1 (slid out) and 1 runs toward
        // 0.
        if (state == 0) {
            secondAnimator = ValueAnimator.ofFloat(secondValue, 1);
        } else if (state == 1) {
            secondAnimator = ValueAnimator.ofFloat(secondValue, 0);
        }
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Example: maxDistance 120 and fraction 0.5 give an offset of 60, which is passed
                // along with the raw fraction.
                secondOffset = (int) (maxDistance * (Float) animation.getAnimatedValue());

                secondView.setSlideOffset((int) secondOffset, (Float) animation.getAnimatedValue());
            }
        });
        secondAnimator.setDuration(duration).setInterpolator(interpolator);
        secondAnimator.start();
    }

    public void animateFirst(final int state) {
        if (firstAnimator != null && firstAnimator.isRunning()) {
            firstValue = (Float) firstAnimator.getAnimatedValue();
            firstAnimator.end();
        } else {
            firstValue = firstOffset == maxDistance ? 1 : 0;
        }

        if (state == 0) {
            firstAnimator = ValueAnimator.ofFloat(firstValue, 1);
        } else if (state == 1) {
            firstAnimator = ValueAnimator.ofFloat(firstValue, 0);
        }
        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                firstOffset = (int) (maxDistance * (Float) animation.getAnimatedValue());

                // The offset is negated so the first view slides the opposite way from the second.
                firstView.setSlideOffset(-(int) firstOffset, (Float) animation.getAnimatedValue());
            }
        });
        firstAnimator.setDuration(duration).setInterpolator(interpolator);
        firstAnimator.start();
    }

    public void collapseFirst() {
        // With expandThreshold at 0, this runs only for an expanded side; it leaves firstState
        // unchanged, so callers reset it themselves.
        if (firstState != expandThreshold) {
            if (firstAnimator != null && firstAnimator.isRunning()) {
                firstValue = (Float) firstAnimator.getAnimatedValue();
                firstAnimator.end();
            } else {
                firstValue = firstOffset == maxDistance ? 1 : 0;
            }

            firstAnimator = ValueAnimator.ofFloat(firstValue, 0);
            firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    firstOffset = (int) (maxDistance * (Float) animation.getAnimatedValue());

                    firstView.setSlideOffset(-(int) firstOffset, (Float) animation.getAnimatedValue());
                }
            });
            firstAnimator.setDuration(duration).setInterpolator(interpolator);
            firstAnimator.start();
        }
    }

    public void collapseSecond() {
        // Same as collapseFirst, but for the second view, with a positive offset.
        if (secondState != expandThreshold) {
            if (secondAnimator != null && secondAnimator.isRunning()) {
                secondValue = (Float) secondAnimator.getAnimatedValue();
                secondAnimator.end();
            } else {
                secondValue = secondOffset == maxDistance ? 1 : 0;
            }

            secondAnimator = ValueAnimator.ofFloat(secondValue, 0);
            secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    secondOffset = (int) (maxDistance * (Float) animation.getAnimatedValue());

                    secondView.setSlideOffset((int) secondOffset, (Float) animation.getAnimatedValue());
                }
            });
            secondAnimator.setDuration(duration).setInterpolator(interpolator);
            secondAnimator.start();
        }
    }

    /**
     * Each collapse is skipped for a side whose state is already 0.
     */
    public void collapseAll() {
        collapseSecond();
        collapseFirst();
    }

    /**
     * Running animators read these fields on each update, so a swap mid-animation moves the new
     * views.
     */
    public void setViews(DeleteZoneTextView firstView, DeleteZoneTextView secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
