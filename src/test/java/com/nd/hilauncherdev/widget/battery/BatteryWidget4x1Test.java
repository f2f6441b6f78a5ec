/*
 * Tests BatteryWidget4x1 by inflating it from its layout into a bare host activity and feeding it
 * sticky battery broadcasts built by BatteryScreensTest.battery. running() from the same class
 * fakes a running app, with process memory supplied by ShadowProcessMemory. setUp posts an 80%
 * unplugged broadcast before any widget exists, so a new widget starts from that level. tearDown
 * destroys the host and clears the usage-manager and process-killer singletons, so the app counts
 * do not carry over between tests.
 */
package com.nd.hilauncherdev.widget.battery;

import static org.junit.Assert.assertEquals;
import static com.nd.hilauncherdev.battery.BatteryScreensTest.battery;
import static com.nd.hilauncherdev.battery.BatteryScreensTest.running;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.battery.BatteryMainActivity;
import com.nd.hilauncherdev.battery.usage.BatteryUsageManager;
import com.nd.hilauncherdev.battery.usage.ProcessKiller;
import com.nd.hilauncherdev.testing.ShadowProcessMemory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The battery 4x1 widget (itemType 2019) on a screen, fed by the battery broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemory.class)
public class BatteryWidget4x1Test {

    private ActivityController<Activity> host;
    private BatteryWidget4x1 widget;

    private void showWidget() {
        host = Robolectric.buildActivity(Activity.class).setup();
        widget = (BatteryWidget4x1) LayoutInflater.from(host.get()).inflate(R.layout.widget_battery_4x1, null);
        host.get().setContentView(widget);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // The broadcast is sticky, so a widget that registers afterwards still receives it.
        Robolectric.buildActivity(Activity.class).get().sendStickyBroadcast(battery(80, 0));
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        ReflectionHelpers.setStaticField(BatteryUsageManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ProcessKiller.class, "instance", null);
    }

    @Test
    public void showsLevelAndTimeLeftFromTheBatteryBroadcast() {
        showWidget();
        assertEquals(80, widget.level);

        host.get().sendStickyBroadcast(battery(57, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // 57% at the default 10 min a percent, no background app to take time off
        assertEquals(57, widget.level);
        // 57 × 600,000 ms = 34,200,000 ms, which is 570 minutes.
        assertEquals(57 * 600000L, widget.remainingMillis);

        host.get().sendStickyBroadcast(battery(60, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();
        // An AC-plugged broadcast switches the widget to charging.
        assertEquals(true, widget.charging);
    }

    @Test
    public void boostKillsBackgroundAppsAndTellsTheMinutesGained() throws Exception {
        running("com.example.game");
        showWidget();
        // one running app takes a minute off the estimate
        assertEquals(80 * 600000L - 60000L, widget.remainingMillis);

        widget.findViewById(R.id.widget_battery_flash).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        // Each pass draws, waits just over a second, then draws again, so time-based drawing steps
        // advance.
        for (int pass = 0; pass < 2; pass++) {
            widget.draw(canvas);
            Thread.sleep(1050);
            widget.draw(canvas);
        }
        ActivityManager am = (ActivityManager) host.get().getSystemService(Activity.ACTIVITY_SERVICE);
        // The kill happens off the main thread, so this polls for up to 10 s (500 × 20 ms) until a
        // background package is recorded.
        for (int i = 0; i < 500 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
        }
        // The short sleep and the idle let the toast posted after the kill appear.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textview_toast);
        assertEquals("Optimized: 1 more minutes", text.getText().toString());
    }

    @Test
    public void tapOpensTheBatteryScreen() {
        showWidget();
        widget.performClick();
        // Tapping the widget opens the battery screen.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(BatteryMainActivity.class.getName(), started.getComponent().getClassName());
    }
}
