package com.nd.hilauncherdev.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.myphone.appmanager.AppManagerMainActivity;
import com.nd.hilauncherdev.testing.TestApps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Action shortcuts on the desktop: a tap runs the action through IntentSwitcherController. */
@RunWith(RobolectricTestRunner.class)
public class SwitchActionCommandTest {

    private ActivityController<Launcher> controller;

    @After
    public void closeLauncher() {
        controller.pause().stop().destroy();
    }

    /** Taps a desktop shortcut of type 2015 for the action; returns what it started. */
    private static Intent tap(Launcher launcher, String action) {
        AppInfo item = new AppInfo(2015);
        item.intent = new Intent(action);
        View view = new View(launcher);
        view.setTag(item);
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // what ran before
        }
        launcher.onClick(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void shortcutsOpenTheDrawerSettingsAndAppManager() throws InterruptedException {
        // The folder is opened once the desktop, and with it the folder list, is loaded.
        TestApps.install("com.example.notes", "Notes");
        controller = TestApps.startHome("Notes");
        Launcher launcher = controller.get();

        // The drawer also closes an open folder, half a second later.
        launcher.getFolderHelper().openFolder();
        assertTrue(launcher.getFolderHelper().isOpen());
        assertEquals("com.nd.hilauncherdev.launcher.appslist.AppslistActivity",
                tap(launcher, SwitchActions.openDrawer).getComponent().getClassName());
        assertFalse(launcher.getFolderHelper().isOpen());

        assertEquals(Settings.ACTION_SETTINGS, tap(launcher, SwitchActions.systemSetting).getAction());
        assertEquals(AppManagerMainActivity.class.getName(),
                tap(launcher, SwitchActions.appManager).getComponent().getClassName());
    }
}
