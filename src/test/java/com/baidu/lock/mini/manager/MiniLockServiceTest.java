/*
 * Robolectric tests of the lock service and its helpers. A screen-off broadcast makes
 * MiniLockService send itself a startLocker command, and running that command opens
 * IosLockActivity and marks the lock showing. No command is sent while a call is off hook or an
 * in-call screen is on top. A ringing call over the lock sets resumeAfterCall, and the later idle
 * state sends startLocker again. LockHelper sends commands only while the lock is on in AppPrefs.
 * The top monitor starts when the lock screen stops and stops itself when the lock finishes or an
 * alarm comes on top.
 */
package com.baidu.lock.mini.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.lock.mini.ioslock.IosLockActivity;
import com.baidu.lock.mini.lockview.MiniLockScreenActivity;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The lock service shows the lock when the screen goes off, unless a call is in progress. */
@RunWith(RobolectricTestRunner.class)
public class MiniLockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so reset can destroy it; tests that build no service leave it null.
     */
    private ServiceController<MiniLockService> service;

    @Before
    public void lockOn() {
        // Each test starts with the lock switched on in settings.
        AppPrefs.getInstance().setLockScreenOpen(true);
    }

    @After
    public void reset() {
        if (service != null) {
            service.destroy();
        }
        // These static fields outlive a test, so they are cleared by reflection.
        for (String field : new String[] {"windowManager", "iosLockView", "appContext"}) {
            ReflectionHelpers.setStaticField(LockWindowManager.class, field, null);
        }
        ReflectionHelpers.setStaticField(LockWindowManager.class, "lockShowing", false);
        LockWindowManager.resumeAfterCall = false;
        LockHelper.setContext(null);
    }

    /**
     * Takes the next started service and returns it only if it is MiniLockService; any other
     * service taken here is used up and gives null.
     */
    private Intent nextLockCommand() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null || !MiniLockService.class.getName().equals(started.getComponent().getClassName())
                ? null : started;
    }

    private void callState(int state) {
        // Sets the call state that the service reads through TelephonyManager.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    @Test
    public void screenOffShowsTheLockButNotDuringACall() {
        service = Robolectric.buildService(MiniLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = nextLockCommand();
        assertEquals("startLocker", command.getStringExtra("cmdType"));

        // Runs the command the service sent itself, just as the system would deliver it.
        service.withIntent(command).startCommand(0, 1);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(IosLockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(LockWindowManager.isLockShowing());

        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextLockCommand());
        // nor over an in-call screen once the phone reads idle
        callState(TelephonyManager.CALL_STATE_IDLE);
        // The phone reads idle here, so only the in-call activity on top holds the lock back.
        onTop("com.android.dialer", "com.android.incallui.InCallActivity");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextLockCommand());
    }

    private void onTop(String pkg, String cls) {
        // The task list holds just this one task, so the given component is the top activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void aRingingCallHoldsTheLockUntilItEnds() {
        service = Robolectric.buildService(MiniLockService.class).create();
        // Marks the lock as showing without starting any lock activity.
        ReflectionHelpers.setStaticField(LockWindowManager.class, "lockShowing", true);
        callState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The lock is held back, not shown, while the phone rings.
        assertTrue(LockWindowManager.resumeAfterCall);
        assertNull(nextLockCommand());

        callState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the call ends, the held lock is asked for again and the flag is cleared.
        assertEquals("startLocker", nextLockCommand().getStringExtra("cmdType"));
        assertFalse(LockWindowManager.resumeAfterCall);
    }

    @Test
    public void launcherStartsTheServiceWithItsCommand() {
        LockHelper.setContext(app);
        // The launcher's click point travels in the command as clickX and clickY.
        LockHelper.startLockerAt(120, 340);
        Intent command = nextLockCommand();
        assertEquals("startLocker", command.getStringExtra("cmdType"));
        assertEquals(120, command.getIntExtra("clickX", 0));
        assertEquals(340, command.getIntExtra("clickY", 0));
        LockHelper.loadLocker();
        assertEquals("loadLocker", nextLockCommand().getStringExtra("cmdType"));

        // with the lock switched off in settings nothing is sent
        AppPrefs.getInstance().setLockScreenOpen(false);
        LockHelper.startLockerAt(1, 1);
        LockHelper.loadLocker();
        assertNull(nextLockCommand());
    }

    @Test
    public void topMonitorRunsWhileTheLockIsCoveredAndStopsWhenDismissed() throws Exception {
        ReflectionHelpers.setStaticField(LockWindowManager.class, "lockShowing", true);
        ActivityController<MiniLockScreenActivity> lock = Robolectric.buildActivity(MiniLockScreenActivity.class).setup();
        // Pausing and stopping the lock, as when something covers it, starts the top monitor.
        lock.pause().stop();
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(MiniLockTaskTopMonitorService.class.getName(), monitor.getComponent().getClassName());

        ServiceController<MiniLockTaskTopMonitorService> running =
                Robolectric.buildService(MiniLockTaskTopMonitorService.class, monitor).create();
        // Finishing the lock activity makes the running monitor stop itself.
        lock.get().finish();
        assertTrue(shadowOf(running.get()).isStoppedBySelf());
        running.destroy();
        lock.destroy();

        // an alarm coming on top stops the monitor by itself
        running = Robolectric.buildService(MiniLockTaskTopMonitorService.class, monitor).create();
        onTop("com.android.deskclock", "com.android.deskclock.alarms.AlarmActivity");
        // Waits up to 500 × 20 ms = 10 s of real time, idling the main looper each round, until
        // the monitor stops.
        for (int i = 0; i < 500 && !shadowOf(running.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(running.get()).isStoppedBySelf());
        running.destroy();
    }
}
