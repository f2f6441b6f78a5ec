/*
 * Tracks which of an IosLockDateView's three entrance animations (time, date, week) are still
 * playing. The view sets all three flags before starting them, each end callback clears only its
 * own flag, and isAnyRunning lets the view refuse a restart while any flag is still set.
 */
package com.baidu.lock.mini.ioslock;

import android.view.animation.Animation;

// 监听动效执行的类
class DateAnimationListener implements Animation.AnimationListener {
    final IosLockDateView dateView;
    boolean timeRunning, dateRunning, weekRunning;

    DateAnimationListener(IosLockDateView m) {
        dateView = m;
    }

    public void onAnimationEnd(Animation animation) {
        // The ended animation is matched against the view's three fields, which
        // startEntranceAnimation fills before any of them can start.
        if (dateView.timeAnimation.equals(animation)) {
            timeRunning = false;
        } else if (dateView.dateAnimation.equals(animation)) {
            dateRunning = false;
        } else if (dateView.weekAnimation.equals(animation)) {
            weekRunning = false;
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void markAllRunning() {
        weekRunning = dateRunning = timeRunning = true;
    }

    public void clearAllRunning() {
        weekRunning = dateRunning = timeRunning = false;
    }

    public boolean isAnyRunning() {
        return timeRunning || dateRunning || weekRunning;
    }
}
