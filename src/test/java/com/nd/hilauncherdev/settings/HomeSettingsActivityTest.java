/*
 * Tests the launcher settings list, built fresh through setup() before each test. Entries are
 * found by tag inside the main settings layout; tap() taps one, and checked() reads the checkbox
 * inside it. One test checks that ten entries show and that four of them open their screens. The
 * same test checks that the score entry opens a market link and that restart shows a dialog.
 * Another flips four switches, and the last checks that dynamic weather with install state 0 keeps
 * its value and shows a dialog.
 */
package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckedTextView;

import com.baidu.lock.mini.manager.MiniLockService;
import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.testing.TestApps;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's settings list: each entry opens its screen or flips its setting. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsActivityTest {

    private HomeSettingsActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(HomeSettingsActivity.class).setup().get();
    }

    /** The entry with this tag, found among the views the list shows. */
    private View entry(String tag) {
        // findViewWithTag searches the layout and its descendants and gives null for an unknown
        // tag.
        return activity.findViewById(R.id.settings_normal_main_layout).findViewWithTag(tag);
    }

    private void tap(String tag) {
        Taps.tap(entry(tag));
    }

    private boolean checked(String tag) {
        // Every entry has a checkbox with this same id, so the search starts at the entry itself.
        return ((CheckedTextView) entry(tag).findViewById(R.id.settings_subitem_checkbox)).isChecked();
    }

    @Test
    public void showsTheSettingsAndEachEntryOpensItsScreen() throws Exception {
        for (String tag : new String[] {"settings_lock_screen", "settings_rolling_cycle", "settings_navigation",
                "settings_hidden_folder", "settings_folder_inner_recommend", "settings_gesture",
                "setting_dynamic_weather", "settings_about_launcher", "launcher_settings_score", "mobo_restart"}) {
            // The tag is the failure message, naming the entry that isn't shown.
            assertTrue(tag, entry(tag).isShown());
        }
        String[][] screens = {{"settings_navigation", NavigationSettingsActivity.class.getName()},
                {"settings_hidden_folder", HiddenFolderSettingsActivity.class.getName()},
                {"settings_gesture", GestureSettingsActivity.class.getName()},
                {"settings_about_launcher", AboutLauncherSettingsActivity.class.getName()}};
        for (String[] screen : screens) {
            tap(screen[0]);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screen[0], started);
            assertEquals(screen[1], started.getComponent().getClassName());
        }

        // A store activity that accepts market: view intents is installed so the score entry's
        // intent resolves to something.
        ComponentName store = TestApps.install("com.store.example", "Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, market);
        tap("launcher_settings_score");
        // The link is built from the launcher's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Restarting asks first (its OK ends the process).
        tap("mobo_restart");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchesFlipTheirSettings() {
        SettingsManager settings = SettingsManager.getInstance2();
        // Each switch is read, tapped and expected to hold the negated value, and where checked()
        // is used, its checkbox must agree.
        boolean rolling = settings.isRollingCycle();
        tap("settings_rolling_cycle");
        assertEquals(!rolling, settings.isRollingCycle());
        assertEquals(!rolling, checked("settings_rolling_cycle"));

        boolean recommend = settings.getFolderInnerRecommend();
        tap("settings_folder_inner_recommend");
        assertEquals(!recommend, settings.getFolderInnerRecommend());

        boolean lock = AppPrefs.getInstance().isLockScreenOpen();
        tap("settings_lock_screen");
        assertEquals(!lock, AppPrefs.getInstance().isLockScreenOpen());
        assertEquals(!lock, checked("settings_lock_screen"));
        // Only turning the lock screen on is checked for the MiniLockService start.
        if (!lock) {
            assertEquals(MiniLockService.class.getName(),
                    shadowOf(activity).getNextStartedService().getComponent().getClassName());
        }

        // With this install state set the weather switch flips; with 0, the last test shows it
        // stays.
        AppPrefs.getInstance().setDynamicResServiceInstallState(8888);
        boolean weather = settings.getDynamicWeather();
        tap("setting_dynamic_weather");
        assertEquals(!weather, settings.getDynamicWeather());
        assertEquals(!weather, checked("setting_dynamic_weather"));
    }

    @Test
    public void dynamicWeatherWithoutItsResourcesOffersTheDownload() {
        AppPrefs.getInstance().setDynamicResServiceInstallState(0);
        boolean weather = SettingsManager.getInstance2().getDynamicWeather();
        tap("setting_dynamic_weather");
        // Value unchanged and a dialog showing: without the resources the tap offers the download
        // instead of flipping.
        assertEquals(weather, SettingsManager.getInstance2().getDynamicWeather());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
