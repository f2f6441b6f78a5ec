package com.nd.hilauncherdev.menu.home;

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

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.menu.share.SharePopViewLayout;
import com.nd.hilauncherdev.personalize.PersonalizeLocalMainActivity;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.settings.HomeSettingsActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home menu on the running launcher: the menu key opens it, its items start what they name. */
@RunWith(RobolectricTestRunner.class)
public class LauncherHomeMenuTest {

    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void startLauncher() {
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopLauncher() {
        controller.pause().stop().destroy();
    }

    private void press(int keyCode) {
        View decor = launcher.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens the menu with the menu key, taps the item, and returns what it started. */
    private Intent tap(int itemId) {
        press(KeyEvent.KEYCODE_MENU);
        LauncherHomeMenu menu = launcher.getHomeMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(menu.findViewById(itemId).isShown());
        menu.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, menu.getVisibility());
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
        assertTrue(wallpaper.getBooleanExtra("isWallpaper", false));
        assertEquals(HomeSettingsActivity.class.getName(),
                tap(R.id.launcher_menu_home_setting).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, tap(R.id.launcher_menu_setting).getAction());

        tap(R.id.launcher_menu_share);
        View share = launcher.getLauncherWindows().getChildAt(launcher.getLauncherWindows().getChildCount() - 1);
        assertTrue(share instanceof SharePopViewLayout);
        ((SharePopViewLayout) share).dismiss();

        tap(R.id.txt_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_share_google_plus).performClick();
        Intent contact = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("plus.google.com", Uri.parse(contact.getDataString()).getHost());
    }
}
