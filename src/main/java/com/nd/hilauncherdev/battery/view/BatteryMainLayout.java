package com.nd.hilauncherdev.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bd.android.mobolauncher.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 电池页面内容: holds the battery view and animates its charge level, rising to a new level and,
 * while optimizing, draining to empty and filling back up.
 */
public class BatteryMainLayout extends RelativeLayout {

    private BatteryMainView batteryView;
    private BatteryStateListener stateListener;
    private ValueAnimator levelAnimator;
    private int batteryLevel;

    public BatteryMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        batteryView = (BatteryMainView) findViewById(R.id.battery_main_view);
    }

    public void setStateListener(BatteryStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Moves the drawn level from where it is to the new level over 800 ms.
     */
    public void setBatteryLevel(int level) {
        batteryLevel = level;
        animateLevel(800, null, batteryView.getLevel(), level / 100f);
    }

    /**
     * Drains the drawn level to empty and fills it back over 1.5 s. The listener's button is
     * disabled meanwhile and enabled again at the end.
     */
    public void startOptimizeAnimation() {
        if (stateListener != null) {
            stateListener.disableButton();
        }
        animateLevel(1500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stateListener != null) {
                    stateListener.enableButton();
                }
            }
        }, batteryView.getLevel(), 0f, batteryLevel / 100f);
    }

    private void animateLevel(long duration, Animator.AnimatorListener listener, float... levels) {
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
        levelAnimator = ValueAnimator.ofFloat(levels);
        levelAnimator.setDuration(duration);
        levelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                batteryView.setLevel((Float) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            levelAnimator.addListener(listener);
        }
        levelAnimator.start();
    }
}
