/*
 * Drives the launcher's home menu under Robolectric: each test starts Launcher as the HOME
 * activity, presses keys through TestApps.press, and idles the main looper so posted callbacks run
 * before the menu's visibility or the started intent is read. The tap helper chains these steps:
 * open with the menu key, click one item, confirm the menu hid again, and return the next intent
 * the launcher started. The update test also serves an APK from a ReplacementServer and stores a
 * newer UpdateInfo, so the menu offers a download whose file is then compared byte for byte.
 */
package com.nd.hilauncherdev.menu.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.menu.share.SharePopViewLayout;
import com.nd.hilauncherdev.personalize.PersonalizeLocalMainActivity;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.settings.HomeSettingsActivity;
import com.nd.hilauncherdev.upgrade.UpdateInfo;
import com.nd.hilauncherdev.testing.TestApps;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.nd.hilauncherdev.webconnect.versionupdate.VersionInfoStore;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The home menu on the running launcher: the menu key opens it, its items start what they name. */
@RunWith(RobolectricTestRunner.class)
public class LauncherHomeMenuTest {

    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void startLauncher() {
        // Built with the MAIN/HOME intent a home screen is started with; setup runs create, start
        // and resume and makes the activity visible.
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        // Drains work the launcher posted while starting, so each test begins from a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopLauncher() {
        // Runs the remaining lifecycle so each test's launcher is torn down before the next test
        // builds its own.
        controller.pause().stop().destroy();
    }

    private void press(int keyCode) {
        TestApps.press(launcher, keyCode);
        // Two seconds of virtual time let delayed work posted by the key handling run before the
        // caller checks the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens the menu with the menu key, taps the item, and returns what it started. */
    private Intent tap(int itemId) {
        press(KeyEvent.KEYCODE_MENU);
        LauncherHomeMenu menu = launcher.getHomeMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // isShown also requires every ancestor to be visible, so this fails if the item sits in a
        // hidden part of the menu.
        assertTrue(menu.findViewById(itemId).isShown());
        menu.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, menu.getVisibility());
        // Returns null if the click started nothing; callers then fail on getComponent or
        // getAction.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void menuKeyOpensTheMenuAndBackClosesIt() {
        press(KeyEvent.KEYCODE_MENU);
        LauncherHomeMenu menu = launcher.getHomeMenu();
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void eachItemStartsWhatItNames() {
        assertEquals(PersonalizeOnlineMainActivity.class.getName(),
                tap(R.id.launcher_menu_beauty).getComponent().getClassName());
        Intent wallpaper = tap(R.id.launcher_menu_wallpaper);
        assertEquals(PersonalizeLocalMainActivity.class.getName(), wallpaper.getComponent().getClassName());
        // Besides the target class, the wallpaper item must set isWallpaper to true; the false
        // default makes a missing extra fail.
        assertTrue(wallpaper.getBooleanExtra("isWallpaper", false));
        assertEquals(HomeSettingsActivity.class.getName(),
                tap(R.id.launcher_menu_home_setting).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, tap(R.id.launcher_menu_setting).getAction());

        // The share item starts no activity; it adds a popup as the last child of the launcher
        // windows, so the returned intent is ignored and the popup is dismissed before the next
        // tap.
        tap(R.id.launcher_menu_share);
        View share = launcher.getLauncherWindows().getChildAt(launcher.getLauncherWindows().getChildCount() - 1);
        assertTrue(share instanceof SharePopViewLayout);
        ((SharePopViewLayout) share).dismiss();

        tap(R.id.txt_contact);
        // The contact item opens a dialog, and its button must start a VIEW intent whose data host
        // is then checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_share_google_plus).performClick();
        Intent contact = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("plus.google.com", Uri.parse(contact.getDataString()).getHost());
    }

    @Test
    public void aStoredNewerVersionIsOfferedAndDownloaded() throws Exception {
        // Lets Robolectric bind the services the app declares, which the download relies on;
        // cleared in finally so other tests keep the default.
        System.setProperty("robolectric.bindRealServices", "true");
        // Clears the DownloadTaskManager singleton so no manager left from an earlier test's
        // application is reused.
        ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        ReplacementServer server = new ReplacementServer().start();
        try {
            // 20,000 zero bytes: the content only has to match byte for byte after the download.
            byte[] apk = new byte[20_000];
            server.put("soft/launcher-2.apk", apk);
            UpdateInfo newer = new UpdateInfo();
            newer.versionCode = 2;
            newer.versionName = "2.0";
            newer.downloadUrl = "http://download.example/soft/launcher-2.apk";
            newer.description = "Faster folders";
            // Saved before the menu opens, so the menu finds versionCode 2 and shows its
            // versionName "2.0" in the update tip.
            VersionInfoStore.getInstance().saveVersionInfo(newer);

            press(KeyEvent.KEYCODE_MENU);
            LauncherHomeMenu menu = launcher.getHomeMenu();
            assertTrue(menu.findViewById(R.id.activity_lay).isShown());
            assertEquals(launcher.getString(R.string.new_version_tip, launcher.getString(R.string.app_name), "2.0"),
                    ((TextView) menu.findViewById(R.id.txt_update_text)).getText().toString());
            menu.findViewById(R.id.txt_update).performClick();
            TextView download = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button);
            assertEquals(launcher.getString(R.string.launcher_about_mobo_upgrade_popwin_btn_download),
                    download.getText().toString());
            download.performClick();

            // The expected file is the package name, an underscore and the versionCode, e.g.
            // "<package>_2.apk", in the download directory.
            File file = new File(DataConstants.DOWNLOAD_DIR, launcher.getPackageName() + "_2.apk");
            // Polls at most 500 times, each round a 10 ms real sleep for the download plus 100 ms
            // of virtual looper time; readAllBytes then fails if the file never appeared.
            for (int i = 0; i < 500 && !file.exists(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop();
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
