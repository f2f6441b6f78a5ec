/*
 * Robolectric tests of how the app reacts to boot and screen-off broadcasts while another home app
 * is reported as the top task. Setup resets the config singleton, installs a second home app and
 * makes the ActivityManager shadow list it as the only running task. Each test sends a broadcast,
 * drains the main looper so the receivers run, then pops the next started activity. Boot must
 * start Launcher. A first screen-off starts it too, but a second one right after starts nothing.
 */
package com.nd.hilauncherdev.autowake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.config.ConfigPreferences;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.testing.TestApps;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** With another home app in front, boot and screen-off bring the launcher back, screen-off at most every 4 hours. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    /**
     * Set afresh for each test in the setup method, which runs first.
     */
    private Application app;

    @Before
    public void anotherHomeInFront() throws Exception {
        // A new process: the preferences of an earlier test's application are dropped.
        ReflectionHelpers.setStaticField(ConfigPreferences.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // CATEGORY_HOME makes this app resolve as a home app, and its component becomes the top
        // activity below.
        ComponentName otherHome = TestApps.install("com.other.home", "Other home", Intent.CATEGORY_HOME);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = otherHome;
        // A one-element task list, so the foreign home app is the task in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private Intent started() {
        // Pops the queue, so each call sees a later start, and it returns null when nothing was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so without idling the started-activity queue would be
        // read before they ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootCompletedBringsTheLauncherToTheFront() {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(Launcher.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void screenOffBringsItBackAtMostEveryFourHours() {
        // Launcher is built as a MAIN/HOME activity and taken through its full start lifecycle
        // before the broadcasts.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // Drops any starts made while Launcher came up, so only starts caused by the broadcasts
        // are checked.
        shadowOf(app).clearNextStartedActivities();

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(Launcher.class.getName(), started().getComponent().getClassName());
        broadcast(Intent.ACTION_SCREEN_OFF);
        // The second screen-off comes with no clock advance, inside the four-hour window, so no
        // start is expected.
        assertNull(started());
        // Tears Launcher down so it does not outlive this test.
        launcher.pause().stop().destroy();
    }
}
