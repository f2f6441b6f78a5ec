/*
 * Starts the launcher under Robolectric with ShadowProcessMemory installed. It checks that
 * WidgetViewFactory inflates the expected view for three widget item types, and that eleven
 * simulated seconds later the launcher has started BatteryService. It then compares the switch
 * panel's field with the launcher's brightness bar. tearDown destroys the launcher and clears
 * static animation and BatteryUsageManager state so later tests start clean.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.battery.service.BatteryService;
import com.nd.hilauncherdev.battery.usage.BatteryUsageManager;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.testing.ShadowProcessMemory;
import com.nd.hilauncherdev.widget.battery.BatteryWidget4x1;
import com.nd.hilauncherdev.widget.cleaner.CleanerWidgetLayout;
import com.nd.hilauncherdev.widget.systoggler.SystemSwitchActivity;
import com.nd.hilauncherdev.widget.systoggler.SystemSwitchWidgetView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The home screen builds the battery, memory-clean and switch widgets, and starts the battery service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemory.class)
public class HomeScreenWidgetsTest {

    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // the home screen leaves animations in nineoldandroids' static lists
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // Clears the singleton so the next test does not reuse this test's instance.
        ReflectionHelpers.setStaticField(BatteryUsageManager.class, "instance", null);
    }

    /**
     * Inflates a bare widget item against the running launcher; only itemType is set.
     */
    private View widget(int itemType) {
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo();
        item.itemType = itemType;
        return WidgetViewFactory.inflateWidget(item, controller.get());
    }

    @Test
    public void homeScreenBuildsTheWidgetsStartsTheBatteryServiceAndOpensThePanel() {
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        assertTrue(widget(2019) instanceof BatteryWidget4x1);
        assertTrue(widget(2024) instanceof CleanerWidgetLayout);
        // the switch widget sits in the themed 4x1 background
        assertTrue(((ViewGroup) widget(2034)).getChildAt(0) instanceof SystemSwitchWidgetView);

        // Eleven simulated seconds run the delayed work that starts services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent service;
        // Skips other started services until BatteryService turns up or the queue is empty; an
        // empty queue leaves service null and the test fails.
        do {
            service = shadowOf(launcher).getNextStartedService();
        } while (service != null && !BatteryService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals(BatteryService.class.getName(), service.getComponent().getClassName());

        // the panel reads the launcher's brightness bar while the launcher runs
        ActivityController<SystemSwitchActivity> panel = Robolectric.buildActivity(SystemSwitchActivity.class).setup();
        // Boxed so assertEquals compares it with the Boolean the field returns.
        assertEquals((Boolean) (launcher.getBrightnessBar().getVisibility() == View.VISIBLE), ReflectionHelpers.getField(panel.get(), "brightnessBarVisible"));
        panel.pause().stop().destroy();
    }
}
