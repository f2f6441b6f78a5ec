/*
 * Robolectric tests of IosLockActivity's lock view. slide presses the knob's centre, makes four
 * equal moves and releases, all dispatched to the lock view. A quarter-track slide must leave the
 * knob where it began with the activity running; a full-track slide must finish the activity. The
 * date test moves the default zone from UTC−12 to UTC+14 and sends a time tick, expecting the date
 * and weekday texts to follow the new local day. Every test calls start, which tearDown relies on
 * to have set the controller.
 */
package com.baidu.lock.mini.ioslock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The iOS-style lock: the knob slid to the end of its track unlocks, the date keeps current. */
@RunWith(RobolectricTestRunner.class)
public class IosLockActivityTest {

    private ActivityController<IosLockActivity> controller;

    @After
    public void tearDown() {
        // Runs after every test, so every test must have called start.
        controller.pause().stop().destroy();
    }

    private IosLockActivity start() {
        controller = Robolectric.buildActivity(IosLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IosLockActivity.class)).setup();
        // Runs work the activity posted during setup, so the views hold their first texts and
        // layout before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Presses the knob and slides it right by distance, then lets go; returns the knob. */
    private static View slide(IosLockActivity activity, int distance) {
        ViewGroup lock = (ViewGroup) activity.lockView;
        View knob = lock.findViewById(R.id.hwsl_ios_lock_slide_icon);
        Rect rect = new Rect();
        knob.getDrawingRect(rect);
        // getDrawingRect is in the knob's own coordinates; the offset makes them the lock view's.
        // A knob at left 40, top 600, 80 square gives (40,600,120,680) and centre (80,640).
        lock.offsetDescendantRectToMyCoords(knob, rect);
        // All events share one timestamp, so the gesture has no time in it.
        long now = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        // For distance 200 the moves land at +50, +100, +150 and +200.
        for (int step = 1; step <= 4; step++) {
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                    rect.centerX() + distance * step / 4, rect.centerY(), 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rect.centerX() + distance, rect.centerY(), 0));
        return knob;
    }

    @Test
    public void slidePastTheEndUnlocksAndAShortSlideSpringsBack() {
        IosLockActivity activity = start();
        View knob = activity.lockView.findViewById(R.id.hwsl_ios_lock_slide_icon);
        int left = knob.getLeft();
        View track = activity.lockView.findViewById(R.id.hwsl_ios_lock_slide_track);
        // Without this the quarter slide and the full slide could end at the same place.
        assertTrue(track.getWidth() > knob.getWidth());

        slide(activity, track.getWidth() / 4);
        // The knob springs back to the left edge it had before.
        assertEquals(left, knob.getLeft());
        assertFalse(activity.isFinishing());

        slide(activity, track.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateViewShowsTodayAndFollowsTheClock() {
        TimeZone zone = TimeZone.getDefault();
        // In POSIX zone names the sign is reversed, so Etc/GMT+12 is UTC−12.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        try {
            dateFollowsTheClock();
        } finally {
            // Restores the zone even on failure, since the default is shared by every later test
            // in the JVM.
            TimeZone.setDefault(zone);
        }
    }

    private void dateFollowsTheClock() {
        IosLockActivity activity = start();
        TextView date = (TextView) activity.lockView.findViewById(R.id.hwsl_ios_lock_date);
        TextView week = (TextView) activity.lockView.findViewById(R.id.hwsl_ios_lock_week);
        // Expected texts are formatted from the current time in the set zone and the default
        // locale.
        assertEquals(new SimpleDateFormat("dd.MMMM", Locale.getDefault()).format(new Date()), date.getText().toString());
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()), week.getText().toString());

        String today = date.getText().toString();
        // 26 hours on: always another day
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        // The tick is what prompts the lock to read the date again.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(today, date.getText().toString());
        assertEquals(new SimpleDateFormat("dd.MMMM", Locale.getDefault()).format(new Date()), date.getText().toString());
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()), week.getText().toString());
    }
}
