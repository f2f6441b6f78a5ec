package com.nd.hilauncherdev.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.myphone.appmanager.AppManagerMainActivity;
import com.nd.hilauncherdev.testing.TestApps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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

    @Test
    public void toolsShortcutsToggleAndPhoneOpensTheDialer() throws Exception {
        // a fresh controller: the switch panel of an earlier test registers its own commands
        ReflectionHelpers.setStaticField(IntentSwitcherController.class, "instance", null);
        ComponentName dialer = TestApps.install("com.example.dialer", "Dialer");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        controller = TestApps.startHome("Dialer");
        Launcher launcher = controller.get();
        WifiManager wifi = launcher.getSystemService(WifiManager.class);
        shadowOf(launcher.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);

        boolean wifiWas = wifi.isWifiEnabled();
        tap(launcher, SwitchActions.wifiModeTri);
        assertEquals(!wifiWas, wifi.isWifiEnabled());
        // Android 15 lets no app switch GPS or mobile data: their settings open
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, tap(launcher, SwitchActions.gpsTri).getAction());
        assertEquals(Settings.ACTION_SETTINGS, tap(launcher, SwitchActions.settingConnData).getAction());

        // Phone goes through the default-app chooser, which hands the DIAL on to the only dialer
        Intent chooser = tap(launcher, Intent.ACTION_DIAL);
        assertEquals(DefaultSelectActivity.class.getName(), chooser.getComponent().getClassName());
        Robolectric.buildActivity(DefaultSelectActivity.class, chooser).setup();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(dialer, started.getComponent());
    }
}
