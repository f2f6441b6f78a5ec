package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.lock.mini.manager.LockHelper;
import com.nd.hilauncherdev.testing.TestApps;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        TestApps.install("com.example.notes", "Notes");
        TestApps.install("com.example.maps", "Maps");
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bd.android.mobolauncher", Launcher.class.getName())
                .putExtra("from", "test");
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, start).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        System.out.println("handed on: " + next + " extras " + next.getExtras());
        assertEquals("com.nd.hilauncherdev.launcher.Launcher", next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("test", next.getStringExtra("from"));
        assertTrue(controller.get().isFinishing());

        ReplacementServer server = new ReplacementServer().start();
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
            for (int i = 0; i < 500 && (notes == null || !notes.isShown()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                notes = TestApps.icon(desktop, "Notes");
            }
            assertTrue(notes != null && notes.isShown());
            System.out.println("home screen shows Notes" + (TestApps.icon(desktop, "Maps") != null ? " and Maps" : ""));
        } finally {
            home.pause().stop().destroy();
            server.stop();
        }
    }
}
