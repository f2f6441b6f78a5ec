package com.nd.hilauncherdev.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.time.Duration;

/** A finger tap on a settings entry: down and up on it, then the ripple runs to its click. */
public final class Taps {

    private Taps() {
    }

    public static void tap(View view) {
        // Animations an earlier test left running lost their frame message when the looper was
        // reset; while nineoldandroids still lists them it schedules no frame for new ones.
        ValueAnimator.clearAllAnimations();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
