package com.nd.android.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher intent reaches com.nd.android.launcher.Launcher, which hands it on to the
 * desktop activity and finishes. Run alone, it is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void handsTheLauncherIntentOnToTheDesktop() {
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bd.android.mobolauncher", Launcher.class.getName())
                .putExtra("from", "test");
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, start).setup();

        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        System.out.println("handed on: " + next + " extras " + next.getExtras());
        assertEquals("com.nd.hilauncherdev.launcher.Launcher", next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("test", next.getStringExtra("from"));
        assertTrue(controller.get().isFinishing());
    }
}
