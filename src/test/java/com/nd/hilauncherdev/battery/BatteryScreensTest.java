/*
 * Robolectric tests of the battery main screen, the usage ranking screen and BatteryService, with
 * ShadowProcessMemory in place. Setup posts a sticky battery broadcast at 50% on battery, which
 * every screen and the service read when they register. running() installs apps and reports them
 * as running processes, giving most of them this JVM's pid and ".idle" ones a pid near
 * Integer.MAX_VALUE. Teardown destroys the stored screen and nulls the BatteryUsageManager and
 * ProcessKiller singletons, so each test builds them again. Work posted to the main looper is
 * driven by idling it, and work off it is waited for with real sleeps.
 */
package com.nd.hilauncherdev.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.battery.service.BatteryService;
import com.nd.hilauncherdev.testing.ShadowProcessMemory;
import com.nd.hilauncherdev.testing.TestApps;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The battery screen, the usage ranking and the battery service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemory.class)
public class BatteryScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds whichever screen a test built, so teardown can destroy it.
     */
    private ActivityController<?> screen;

    /**
     * The scale is fixed at 100, so the level is the percent, and a plugged value of 0 means on
     * battery: battery(50, 0) is 50% unplugged.
     */
    public static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /** Running apps that run in this JVM (so /proc has their CPU ticks); an ".idle" one has no process left. */
    public static void running(String... pkgs) {
        ActivityManager.RunningAppProcessInfo[] processes = new ActivityManager.RunningAppProcessInfo[pkgs.length];
        for (int i = 0; i < pkgs.length; i++) {
            // The label is the text after the last dot, so "com.example.game" shows as "game",
            // which the ranking row's title assertion relies on.
            TestApps.install(pkgs[i], pkgs[i].substring(pkgs[i].lastIndexOf('.') + 1));
            // Subtracting i keeps the ".idle" pids apart when several are given, while all other
            // apps share the current JVM's pid.
            int pid = pkgs[i].endsWith(".idle") ? Integer.MAX_VALUE - i : (int) ProcessHandle.current().pid();
            // Each process is named after its package and lists it as its only package.
            processes[i] = new ActivityManager.RunningAppProcessInfo(pkgs[i], pid, new String[]{pkgs[i]});
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(processes));
    }

    @Before
    public void setUp() {
        // animations left running by an earlier test in this sandbox stay in nineoldandroids' static lists
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // Sticky, so receivers registered later in the test still get this level on registering.
        app.sendStickyBroadcast(battery(50, 0));
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Destroying the screen ends its lifecycle so it does not carry into the next test.
            screen.pause().stop().destroy();
        }
        ReflectionHelpers.setStaticField(com.nd.hilauncherdev.battery.usage.BatteryUsageManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.nd.hilauncherdev.battery.usage.ProcessKiller.class, "instance", null);
    }

    @Test
    public void mainScreenShowsLevelAndEstimateThenOptimizes() {
        running("com.example.game");
        ActivityController<BatteryMainActivity> controller = Robolectric.buildActivity(BatteryMainActivity.class).setup();
        screen = controller;
        BatteryMainActivity activity = controller.get();
        // Advances the main looper 1.5 s so the screen's posted and delayed updates run before
        // level and estimate are read.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Level 50 over scale 100 gives 0.5.
        assertEquals(0.5f, activity.batteryView.getLevel(), 0.001f);
        // 50% at 10 min a percent, less a minute for the running app
        assertEquals(50 * 600000L - 60000L, activity.remainingMillis);
        assertEquals("Optimize", activity.actionButton.getText().toString());

        // Starts the optimize step, whose effect is awaited below.
        activity.actionButton.performClick();
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        ActivityManager am = (ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE);
        // Polls with real sleeps for up to 500 × 20 ms, 10 s, until the shadow records a
        // background package, since this work does not finish through looper idling alone.
        for (int i = 0; i < 500 && shadowOf(am).getBackgroundPackage() == null; i++) {
            sleep(20);
        }
        // A short wait and then a looper drain let the results posted back to the main thread
        // (toast, button text) run.
        sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow's last background package shows the game's process was asked to close.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textview_toast);
        // The one minute matches what the estimate took off for the single running app.
        assertEquals("1 more minutes of battery", toast.getText().toString());
        assertEquals("Done", activity.actionButton.getText().toString());

        // The ranking entry on the main screen must open BatteryRankingActivity.
        activity.findViewById(R.id.battery_main_rank).performClick();
        assertEquals(BatteryRankingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void estimateTakesOffTheAppsTimeLessAsTimeRunsShortAndChargingShowsTimeToFull() {
        running("com.example.game", "com.example.chat", "com.example.maps");
        ActivityController<BatteryMainActivity> controller = Robolectric.buildActivity(BatteryMainActivity.class).setup();
        screen = controller;
        BatteryMainActivity activity = controller.get();
        // a minute for each of the 3 apps at an hour or more (50% = 500 min)
        assertEquals(50 * 600000L - 180000L, activity.remainingMillis);
        // half of it between 30 and 60 min (4% = 40 min)
        app.sendStickyBroadcast(battery(4, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // At 4% the base is 2,400,000 ms, and half of the 180,000 ms is 90,000 ms, leaving
        // 2,310,000 ms.
        assertEquals(4 * 600000L - 90000L, activity.remainingMillis);
        // at most 2 s under 30 min (2% = 20 min)
        app.sendStickyBroadcast(battery(2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // At 2% the base is 1,200,000 ms and the take-off for the three apps is capped at 2,000
        // ms, leaving 1,198,000 ms.
        assertEquals(2 * 600000L - 2000L, activity.remainingMillis);
        // on the charger the clock shows the time to full: 98% to go at 90 s each
        app.sendStickyBroadcast(battery(2, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();
        // 98 × 90,000 ms is 8,820,000 ms, or 147 minutes to full.
        assertEquals(98 * 90000L, com.nd.hilauncherdev.battery.view.FlipClockView.getInstance(activity).getTime());
    }

    @Test
    public void rankingListsTheAppsThatUsedTheBattery() {
        running("com.example.game", "com.example.idle");
        ActivityController<BatteryRankingActivity> controller = Robolectric.buildActivity(BatteryRankingActivity.class).setup();
        screen = controller;
        ListView list = controller.get().findViewById(R.id.battery_ranking_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Only the game gets a row, since the ".idle" package's pid is not a live process, so the
        // game holds all of the use, shown as 100.00%.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("game", ((TextView) row.findViewById(R.id.battery_ranking_adapter_item_title)).getText().toString());
        assertEquals("100.00%", ((TextView) row.findViewById(R.id.battery_ranking_adapter_item_detail)).getText().toString());
    }

    @Test
    public void rankingWithNoUseShowsTheTips() {
        ActivityController<BatteryRankingActivity> controller = Robolectric.buildActivity(BatteryRankingActivity.class).setup();
        screen = controller;
        // No apps are reported running in this test, so the list is hidden and the tips are shown
        // in its place.
        assertEquals(View.GONE, controller.get().findViewById(R.id.battery_ranking_list).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.battery_ranking_list_tips).getVisibility());
    }

    @Test
    public void serviceLearnsTheDrainAndAnswersIsCharging() {
        // Creates the service and sends it one start command with flags 0 and start id 1.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BatteryService.isCharging(app));
        // The 50% from the sticky broadcast in setup is stored as the last level in the
        // "battery_drain" preferences.
        assertEquals(50, app.getSharedPreferences("battery_drain", 0).getInt("last_level", -1));

        app.sendStickyBroadcast(battery(49, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(49, app.getSharedPreferences("battery_drain", 0).getInt("last_level", -1));
        // A one-percent drop arriving this quickly must record fewer milliseconds per percent than
        // the 600,000 ms the screen estimates above are built on.
        assertTrue(app.getSharedPreferences("battery_drain", 0).getLong("millis_per_percent", 0) < 600000L);

        app.sendStickyBroadcast(battery(60, BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BatteryService.isCharging(app));
        // The default passed here is 0, so reading -1 means charging wrote -1 as the last level.
        assertEquals(-1, app.getSharedPreferences("battery_drain", 0).getInt("last_level", 0));
        service.destroy();
    }

    /**
     * Wraps the interrupt as an unchecked exception so the polling loops need no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
