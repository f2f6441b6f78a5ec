/*
 * Drives the launcher under Robolectric through a two-finger pinch that opens the screen preview.
 * It then uses the preview's cells to add and delete a screen, set the home screen and move a
 * screen, and finally restarts the activity to check that stored screens, home and item positions
 * come back. start() installs one app and brings up the home activity; stop() tears it down,
 * clears leftover animations and resets the static default screen. idle() advances the main looper
 * so posted work and animations finish between steps.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.config.prefs.BaseConfigPreferences;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.testing.TestApps;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Two fingers pinching in open the screen preview, which adds, removes, reorders screens and sets home. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPreviewTest {

    /**
     * Owns the activity's lifecycle; the test replaces it when it restarts the launcher, so stop()
     * always destroys the latest one.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        TestApps.install("com.example.maps", "Maps");
        controller = TestApps.startHome("Maps");
        launcher = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // defaultScreen is static and outlives the destroyed activity, so resetting it stops the
        // next test from starting with the home screen this test moved.
        ScreenViewGroup.defaultScreen = 0;
    }

    private static void idle() {
        // Advances the main looper's clock two seconds, running delayed messages and animation
        // frames posted within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }


    /** The preview cell of screen index (the add cell is the last). */
    private ViewGroup cell(int index) {
        // Only the sliding view's first page is read, so an index is valid only while every cell
        // fits on page 0, at most nine on a 3 by 3 page.
        ViewGroup page = (ViewGroup) ((ViewGroup) launcher.getDragLayer().findViewById(R.id.sliding_view)).getChildAt(0);
        return (ViewGroup) page.getChildAt(index);
    }

    private int cells() {
        return ((ViewGroup) ((ViewGroup) launcher.getDragLayer().findViewById(R.id.sliding_view)).getChildAt(0)).getChildCount();
    }

    /**
     * Screen coordinates of the view's middle; a view at 100,200 sized 60 by 40 gives 130,220.
     */
    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    @Test
    public void pinchInOpensThePreviewWhichAddsRemovesReordersScreensAndSetsHome() throws Exception {
        ScreenViewGroup workspace = launcher.getWorkspace();
        // Settles any pending scroll before switching to screen 1 so the gesture starts on a still
        // page.
        workspace.computeScroll();
        workspace.setCurrentScreen(1);
        long down = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(HomeScreenTest.touch(down, down, MotionEvent.ACTION_DOWN, 50, 50));
        // ACTION_POINTER_DOWN with index 1 shifted into the action adds a second finger at 300,300
        // while the first stays at 50,50.
        workspace.dispatchTouchEvent(HomeScreenTest.touch(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                50, 50, 300, 300));
        // The fingers close in: their distance falls from about 354 pixels (250 by 250 apart) to
        // about 71 (50 by 50), which is the pinch-in.
        workspace.dispatchTouchEvent(HomeScreenTest.touch(down, down + 50, MotionEvent.ACTION_MOVE, 150, 150, 200, 200));
        // CANCEL ends the gesture without it counting as a tap on the workspace.
        workspace.dispatchTouchEvent(HomeScreenTest.touch(down, down + 60, MotionEvent.ACTION_CANCEL, 150, 150, 200, 200));
        idle();
        assertTrue(launcher.getPreviewPanel().isShowing());
        int screens = workspace.getChildCount();
        // One cell per screen plus the add cell at the end.
        assertEquals(screens + 1, cells());
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.home_btn).getVisibility());
        // Each screen's thumbnail lies whole in its cell of the 3x3 page, on the screen.
        ViewGroup page = (ViewGroup) cell(0).getParent();
        // On the 3 by 3 page, cell i sits in column i % 3 and row i / 3; for i = 4 that is column
        // 1, row 1, so it must lie within w to 2w across and h to 2h down.
        int w = page.getWidth() / 3, h = page.getHeight() / 3;
        for (int i = 0; i < cells(); i++) {
            View thumb = cell(i);
            assertTrue(thumb.getLeft() >= i % 3 * w && thumb.getRight() <= (i % 3 + 1) * w);
            assertTrue(thumb.getTop() >= i / 3 * h && thumb.getBottom() <= (i / 3 + 1) * h);
            int[] at = new int[2];
            thumb.getLocationOnScreen(at);
            // The thumbnail's full height must fall inside the decor view, so none is cut off at
            // the window's bottom edge.
            assertTrue(at[1] >= 0 && at[1] + thumb.getHeight() <= launcher.getWindow().getDecorView().getHeight());
        }

        // The add cell appends an empty screen; its delete button takes it away again.
        cell(screens).performClick();
        idle();
        assertEquals(screens + 1, workspace.getChildCount());
        assertEquals(screens + 1, LauncherPrefs.getScreenCount(launcher));
        // The new screen adds a thumbnail, so the add cell is now at screens + 1.
        assertEquals(screens + 2, cells());
        // Index screens now holds the new empty screen's thumbnail, not the add cell.
        cell(screens).findViewById(R.id.del_btn).performClick();
        idle();
        assertEquals(screens, workspace.getChildCount());
        assertEquals(screens, LauncherPrefs.getScreenCount(launcher));

        // The home button sets the home screen.
        cell(screens - 1).findViewById(R.id.home_btn).performClick();
        assertEquals(screens - 1, workspace.getDefaultScreen());
        // The home screen is also persisted under KEY_DEFAULT_SCREEN; the -1 fallback makes a
        // missing key fail the check.
        assertEquals(screens - 1, BaseConfigPreferences.getBaseInstance().getPreferences()
                .getInt(ScreenViewGroup.KEY_DEFAULT_SCREEN, -1));

        // Dragging the first screen's cell onto the last moves that screen, its items and home.
        CellLayout first = workspace.getCellLayoutAt(0);
        // The first screen's first item; its screen field and database row are checked after the
        // move.
        ItemInfo item = (ItemInfo) first.getChildAt(0).getTag();
        View dragged = cell(0);
        View layer = launcher.getDragLayer();
        int[] from = center(dragged);
        int[] to = center(cell(screens - 1));
        down = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(HomeScreenTest.touch(down, down, MotionEvent.ACTION_DOWN, from[0], from[1]));
        // The DOWN just sent gives the drag layer the finger's start point before the long click
        // begins the drag.
        dragged.performLongClick();
        // A small move first, then the jump to the target with idle time, so the preview can react
        // before the UP.
        layer.dispatchTouchEvent(HomeScreenTest.touch(down, down + 100, MotionEvent.ACTION_MOVE, from[0], from[1] + 5));
        layer.dispatchTouchEvent(HomeScreenTest.touch(down, down + 600, MotionEvent.ACTION_MOVE, to[0], to[1]));
        idle();
        layer.dispatchTouchEvent(HomeScreenTest.touch(down, down + 900, MotionEvent.ACTION_UP, to[0], to[1]));
        idle();
        // The same CellLayout object now sits last, so the screen was moved rather than rebuilt.
        assertEquals(first, workspace.getChildAt(screens - 1));
        assertEquals(screens - 1, item.screen);
        try (Cursor c = launcher.getContentResolver().query(BaseLauncherProvider.getContentUri(),
                new String[] {"screen"}, "_id=?", new String[] {String.valueOf(item.itemId)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(screens - 1, c.getInt(0));
        }
        // Home was the last screen, screens - 1; moving screen 0 to the end shifts every later
        // screen down by one, so with 4 screens home goes from 3 to 2.
        assertEquals(screens - 2, workspace.getDefaultScreen());

        // BACK closes the preview.
        TestApps.press(launcher, KeyEvent.KEYCODE_BACK);
        idle();
        assertFalse(launcher.getPreviewPanel().isShowing());
        // Closing removes the preview's sliding view from the drag layer, not just hides it.
        assertNull(launcher.getDragLayer().findViewById(R.id.sliding_view));

        // A new start reads the stored screens, home screen and item places back.
        controller.pause().stop().destroy();
        // A fresh activity built from a HOME intent has to read the screens and items back from
        // storage.
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        idle();
        workspace = launcher.getWorkspace();
        assertEquals(screens, workspace.getChildCount());
        assertEquals(screens - 2, workspace.getDefaultScreen());
        assertEquals(screens - 2, workspace.getCurrentScreen());
        View moved = null;
        // Items bind asynchronously; up to 500 rounds of a 50 ms sleep and a two-second looper
        // idle wait until the item with the same itemId shows on the last screen.
        for (int i = 0; i < 500 && moved == null; i++) {
            Thread.sleep(50);
            idle();
            CellLayout last = workspace.getCellLayoutAt(screens - 1);
            for (int j = 0; j < last.getChildCount(); j++) {
                if (((ItemInfo) last.getChildAt(j).getTag()).itemId == item.itemId) {
                    moved = last.getChildAt(j);
                }
            }
        }
        assertNotNull(moved);
    }
}
