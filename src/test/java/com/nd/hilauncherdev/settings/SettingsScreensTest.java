/*
 * Opens the settings screens under Robolectric, clicks rows by preference key, and checks that the
 * SettingsManager getters then return the new choice; the hidden-folder and about screens are
 * checked for the activity they start or the result they set. Each toggle check reads the current
 * value before the click and expects its negation after, so it holds whatever state earlier tests
 * left. click turns a key into a list row, clicks that row and drains the main looper so the
 * change is saved before the assertion reads it.
 */
package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.app.apphide.activity.AppHideEncryptActivity;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.launcher.readme.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screens open, and a choice made on them is what SettingsManager reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Clicks the screen's row for the preference with this key, as a finger on the list does. */
    private static void click(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares by identity: a row matches only when the adapter item is the very
            // Preference object that findPreference returns for the key.
            if (activity.findPreference(key) == list.getAdapter().getItem(i)) {
                // Passes the row's view from the adapter with position and id both i, as a real
                // item click would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Drains the main looper so work posted by the click has run before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row holds that preference, so a wrong key or a screen without it
        // fails with the key named.
        throw new AssertionError("no row " + key);
    }

    private static <T extends PreferenceActivity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its list rows exist before
        // click looks for them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void preferenceScreensOpenAndSaveTheirChoices() {
        // The values are read before the screen opens so each check holds whichever way earlier
        // tests left the setting.
        SettingsManager settings = SettingsManager.getInstance2();
        boolean up = settings.getGestureUp();
        boolean doubleClick = settings.getGestureDoubleClick();
        GestureSettingsActivity gestures = open(GestureSettingsActivity.class, null);
        click(gestures, "setting_gesture_up");
        click(gestures, "setting_gesture_double_click");
        assertEquals(!up, settings.getGestureUp());
        assertEquals(!doubleClick, settings.getGestureDoubleClick());

        boolean navigation = settings.isNavigationView();
        boolean backPress = settings.getNavigationBackPress();
        NavigationSettingsActivity nav = open(NavigationSettingsActivity.class, null);
        click(nav, "settings_screen_navigation_view");
        click(nav, "settings_navigation_back_press");
        assertEquals(!navigation, settings.isNavigationView());
        assertEquals(!backPress, settings.isNavigationEnabled());

        // This is set before the dynamic screen is built, so it is already in place when the
        // screen opens.
        AppPrefs.getInstance().setDynamicResServiceInstallState(8888);
        boolean weather = settings.getDynamicWeather();
        boolean wallpaper = settings.getDynamicWallpaper();
        DynamicSettingsActivity dynamic = open(DynamicSettingsActivity.class, null);
        click(dynamic, "setting_dynamic_weather");
        click(dynamic, "setting_dynamic_wallpaper");
        assertEquals(!weather, settings.getDynamicWeather());
        assertEquals(!wallpaper, settings.getDynamicWallpaper());

        // The itemType extra picks which list of choices the select screen shows; here it is the
        // double-click choices.
        SettingsItemSelectActivity select = open(SettingsItemSelectActivity.class,
                new Intent().putExtra("itemType", "preferences_gesture_doubleclick"));
        click(select, "setting_gesture_double_click_screen_fill_wall");
        // Choosing the fill-wall row makes getDoubleClickMode return 2, and the screen finishes
        // once a choice is made.
        assertEquals(2, settings.getDoubleClickMode());
        assertTrue(select.isFinishing());
    }

    @Test
    public void hiddenFolderScreenOpensTheFolderOrSetsItsPassword() {
        HiddenFolderSettingsActivity hidden = open(HiddenFolderSettingsActivity.class, null);
        click(hidden, "setting_hidden_folder_modify_pwd");
        assertEquals(AppHideEncryptActivity.class.getName(),
                shadowOf(hidden).getNextStartedActivity().getComponent().getClassName());
        click(hidden, "setting_hidden_folder_open");
        // Opening the folder ends the screen with result code 1, while changing the password
        // starts AppHideEncryptActivity instead.
        assertEquals(1, shadowOf(hidden).getResultCode());
        assertTrue(hidden.isFinishing());
    }

    @Test
    public void aboutScreenListsItsEntriesAndOpensThem() {
        AboutLauncherSettingsActivity about = Robolectric.buildActivity(AboutLauncherSettingsActivity.class)
                .setup().get();
        View list = about.findViewById(R.id.about_91_desktop_list_container);
        for (String tag : new String[] {"about_mobo_upgrade", "settings_contact_us", "user_agreement",
                "particular_thanks"}) {
            assertTrue(tag, list.findViewWithTag(tag).isShown());
        }
        // Taps.tap is used because these entries act through a touch and its ripple, not
        // performClick.
        Taps.tap(list.findViewWithTag("particular_thanks"));
        // This intent is kept so that the thanks page is later built from the same intent the
        // about screen sent.
        Intent thanks = shadowOf(about).getNextStartedActivity();
        assertEquals(ParticularThanksActivity.class.getName(), thanks.getComponent().getClassName());
        Taps.tap(list.findViewWithTag("user_agreement"));
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ParticularThanksActivity.class, thanks).setup().get();
        assertTrue(page.findViewById(R.id.hilauncher_header).isShown());
    }
}
