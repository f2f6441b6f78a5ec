/*
 * Starts the launcher as Android would and follows the handoff to the desktop activity, then
 * checks what the desktop shows. The first test builds the entry Launcher with a MAIN/LAUNCHER
 * intent and reads the intent it started. It then builds com.nd.hilauncherdev.launcher.Launcher
 * from that intent while a ReplacementServer answers its network calls, and advances the main
 * looper in a bounded loop until the Notes icon is shown. The second test forces a 360x640dp xhdpi
 * screen and clears the stored density and grid size before and after. It checks that every stored
 * desktop row has a view on the default page that fits the grid and is visible.
 */
package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.baidu.lock.mini.manager.LockHelper;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.model.LauncherSettings;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.testing.TestApps;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/**
 * The start: the launcher intent reaches com.nd.android.launcher.Launcher, which hands it on to the
 * desktop activity and finishes; the desktop then shows the installed apps. Run alone, it is the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void handsTheLauncherIntentOnToTheDesktopWhichShowsTheApps() throws Exception {
        // Installed before the start, so the desktop's app list includes them.
        TestApps.install("com.example.notes", "Notes");
        TestApps.install("com.example.maps", "Maps");
        // The from extra lets the test check that the handoff carries extras along.
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bd.android.mobolauncher", Launcher.class.getName())
                .putExtra("from", "test");
        // setup runs the lifecycle through resume and the first layout, so the handoff has already
        // happened when it returns.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, start).setup();

        // getNextStartedActivity removes the intent from Robolectric's queue, so it can be read
        // only once.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        System.out.println("handed on: " + next + " extras " + next.getExtras());
        assertEquals("com.nd.hilauncherdev.launcher.Launcher", next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("test", next.getStringExtra("from"));
        assertTrue(controller.get().isFinishing());

        // Started before the desktop, so network calls made during its setup reach the local
        // server.
        ReplacementServer server = new ReplacementServer().start();
        // Cleared so that the non-null check below proves the desktop start set the context, not
        // an earlier test.
        LockHelper.setContext(null);
        ActivityController<com.nd.hilauncherdev.launcher.Launcher> home =
                Robolectric.buildActivity(com.nd.hilauncherdev.launcher.Launcher.class, next).setup();
        try {
            // The start runs WeatherController.initContext, which hands the lock its context.
            assertNotNull(LockHelper.getContext());
            View desktop = home.get().getWorkspace();
            assertNotNull(desktop);
            // How many of the test's apps join the default desktop depends on the cells it leaves;
            // Notes always does.
            View notes = null;
            // At most 500 rounds of 50 ms real sleep plus 200 ms of looper time, about 25 seconds
            // of wall time, give background loading a chance to post its views; the loop stops as
            // soon as Notes is shown.
            for (int i = 0; i < 500 && (notes == null || !notes.isShown()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                notes = TestApps.icon(desktop, "Notes");
            }
            assertTrue(notes != null && notes.isShown());
            System.out.println("home screen shows Notes" + (TestApps.icon(desktop, "Maps") != null ? " and Maps" : ""));
        } finally {
            // Tearing down in finally keeps a failing assertion from leaving the activity and the
            // server running into the next test.
            home.pause().stop().destroy();
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFirstStartOnALargeScreenShowsEveryItemOfTheDefaultDesktop() throws Exception {
        // DisplayUtils and the settings' preferences keep screen size and grid across tests: cleared before and after.
        ReflectionHelpers.setStaticField(DisplayUtils.class, "density", 0f);
        SharedPreferences settings = com.nd.hilauncherdev.launcher.settings.LauncherSettings.getInstance().getPreferences();
        settings.edit().remove("screen_count_x").remove("screen_count_y").commit();
        TestApps.install("com.example.notes", "Notes");
        ReplacementServer server = new ReplacementServer().start();
        ActivityController<com.nd.hilauncherdev.launcher.Launcher> home = TestApps.startHome("Notes");
        try {
            ScreenViewGroup desktop = home.get().getWorkspace();
            // Only the default screen is checked; its child count must equal the number of
            // provider rows in the queried container.
            CellLayout page = desktop.getCellLayoutAt(desktop.getDefaultScreen());
            try (Cursor c = home.get().getContentResolver().query(LauncherSettings.getContentUri(), null,
                    "container=-100", null, null)) {
                // Equal counts mean each stored item of that container got a view on this page,
                // with no extra views.
                assertEquals(c.getCount(), page.getChildCount());
            }
            for (int i = 0; i < page.getChildCount(); i++) {
                ItemInfo item = (ItemInfo) page.getChildAt(i).getTag();
                // An item fits when cellY + spanY is at most the row count: with 4 rows, an item
                // at cellY 3 with spanY 1 gives 4 and passes, while spanY 2 gives 5 and fails;
                // getGlobalVisibleRect also requires part of the view to be on screen.
                assertTrue(item + " at row " + item.cellY, item.cellY + item.spanY <= CellMetrics.getRowCount()
                        && page.getChildAt(i).getGlobalVisibleRect(new Rect()));
            }
        } finally {
            home.pause().stop().destroy();
            server.stop();
            // Reset again in finally, so later tests get default screen metrics even when this one
            // fails.
            ReflectionHelpers.setStaticField(DisplayUtils.class, "density", 0f);
            settings.edit().remove("screen_count_x").remove("screen_count_y").commit();
        }
    }
}
