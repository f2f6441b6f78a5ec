/*
 * Runs the launcher under Robolectric and tests the first screen's CellLayout placement rules and
 * drags of the Notes icon made of real touch events. The drags go to another cell, the delete
 * zone, the dock, onto another app to make a folder, and to a screen the drag adds; BACK cancels
 * one. Each test starts a fresh home activity and polls until the Notes view is bound, keeping it
 * and its parent layout in fields. Results are checked on the views and, through notesRow(), on
 * the content provider's row; restart() rebuilds the activity to see what survives.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.launcher.model.LauncherSettings;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.testing.TestApps;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen's cell grid and drag and drop, on the running launcher. Its first screen holds
 * (4 by 4 cells) the tools folder at 2,3, Phone at 3,3, and the installed Launcher and Notes at 0,2
 * and 1,2.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceDragTest {

    /**
     * Installing Notes at field initialisation, before the launcher starts, lets the first load
     * put it on the desktop; the component is matched against each AppInfo later.
     */
    private final ComponentName component = TestApps.install("com.example.notes", "Notes");
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private View notes;
    private CellLayout layout;

    @Before
    public void startLauncher() throws Exception {
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        // The desktop binds asynchronously; up to 300 rounds of a 10 ms sleep and 100 ms of looper
        // time wait for Notes to appear.
        for (int i = 0; i < 300 && notes == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            notes = findNotes();
        }
        assertNotNull(notes);
        // The screen holding Notes; tests that move Notes within it keep using this layout.
        layout = (CellLayout) notes.getParent();
    }

    /** Closes the launcher and starts it again, as after a restart, until it has bound the desktop. */
    private void restart() throws Exception {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        // Polls for up to 300 rounds while loading lasts; notes may then be null if its item is
        // gone, which some tests assert.
        for (int i = 0; i < 300 && launcher.isLoadingData(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        notes = findNotes();
    }

    @After
    public void stopLauncher() {
        controller.pause().stop().destroy();
    }

    private View findNotes() {
        Workspace workspace = launcher.getWorkspace2();
        for (int s = 0; s < workspace.getChildCount(); s++) {
            CellLayout screen = workspace.getCellLayoutAt(s);
            for (int i = 0; screen != null && i < screen.getChildCount(); i++) {
                Object tag = screen.getChildAt(i).getTag();
                if (tag instanceof AppInfo && component.equals(((AppInfo) tag).componentName)) {
                    return screen.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Notes' desktop row as "cellX,cellY", or "" once it is gone. */
    private String notesRow() {
        // Finds the row whose stored intent contains Notes' component and reads only the first
        // match; with no row moveToFirst is false and the result is the empty string.
        Cursor c = launcher.getContentResolver().query(LauncherSettings.getContentUri(), new String[]{"cellX", "cellY"},
                "intent like ?", new String[]{"%component=com.example.notes/%"}, null);
        String row = c.moveToFirst() ? c.getInt(0) + "," + c.getInt(1) : "";
        c.close();
        return row;
    }

    /**
     * Sends one single-pointer event through the decor view, the same path as a real finger, then
     * gives the looper 100 ms for the work the event posts.
     */
    private void touch(int action, int[] point) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        launcher.getWindow().getDecorView().dispatchTouchEvent(ev);
        ev.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** Presses Notes, long presses it into a drag, moves the finger to point and lifts it. */
    private void dragNotesTo(int[] point) {
        touch(MotionEvent.ACTION_DOWN, centre(notes));
        // The DOWN just sent gives the drag its start point; the long click then starts the drag.
        assertTrue(notes.performLongClick());
        // The move to point is sent twice, giving the drag layer two rounds of looper time at the
        // target before the finger lifts.
        touch(MotionEvent.ACTION_MOVE, point);
        touch(MotionEvent.ACTION_MOVE, point);
        touch(MotionEvent.ACTION_UP, point);
    }

    @Test
    public void cellLayoutPlacesItemsInTheirCellsAndFindsTheNearestVacantArea() {
        ItemInfo item = (ItemInfo) notes.getTag();
        assertEquals("1,2", item.cellX + "," + item.cellY);
        assertEquals(notes, layout.getViewAt(1, 2));
        // Cell 1,2 sits one cell width and two cell heights in from the padding; padding 10 with
        // 100 by 120 cells gives left 110 and top 250.
        assertEquals(layout.getPaddingLeft() + layout.getCellWidth(), notes.getLeft());
        assertEquals(layout.getPaddingTop() + 2 * layout.getCellHeight(), notes.getTop());

        View phone = layout.getViewAt(3, 3);
        assertFalse(layout.isVacant(1, 2, 1, 1, null));
        // Placing into an occupied cell fails and leaves Phone where it was.
        assertFalse(layout.placeView(phone, new int[]{1, 2}, null, (ItemInfo) phone.getTag()));
        assertEquals(phone, layout.getViewAt(3, 3));

        // Asked from Phone's cell 3,3 for one free cell, the nearest vacant one is 3,2 just above
        // it.
        assertArrayEquals(new int[]{3, 2}, layout.findVacantCell(3, 3, 1, 1, null));
        // The default weather widget takes the top two rows
        assertArrayEquals(new int[]{2, 2}, layout.findVacantCell(2, 3, 2, 1, null));
        // Every 2 by 2 block in rows 2 and 3 overlaps Launcher, Notes, the folder or Phone, and
        // the rows above are full.
        assertNull(layout.findVacantCell(2, 3, 2, 2, null));
        // Notes' own cells count as vacant when it is the one to move
        assertArrayEquals(new int[]{1, 2}, layout.findVacantCell(1, 2, 2, 1, notes));
        // Five columns are wider than the 4-cell grid, so no area can be found.
        assertNull(layout.findVacantCell(0, 0, 5, 1, null));

        // A successful placement moves the view and also rewrites the item's cellX and cellY.
        assertTrue(layout.placeView(notes, new int[]{3, 2}, null, item));
        assertEquals(notes, layout.getViewAt(3, 2));
        assertNull(layout.getViewAt(1, 2));
        assertEquals("3,2", item.cellX + "," + item.cellY);
    }

    @Test
    public void aDraggedItemGoesToTheWorkspaceCellUnderTheFinger() {
        int[] target = centre(notes);
        // Two cell widths right of Notes' centre lands in column 3 of row 2, the cell found vacant
        // above.
        target[0] += 2 * layout.getCellWidth();
        dragNotesTo(target);
        assertEquals(notes, layout.getViewAt(3, 2));
        assertNull(layout.getViewAt(1, 2));
        assertEquals(View.VISIBLE, notes.getVisibility());
        // The drop is also written to the provider, not just shown.
        assertEquals("3,2", notesRow());
    }

    @Test
    public void aDropOnTheDeleteZoneRemovesTheItem() {
        touch(MotionEvent.ACTION_DOWN, centre(notes));
        assertTrue(notes.performLongClick());
        // The delete zone must be showing after this first move, before the finger reaches it.
        touch(MotionEvent.ACTION_MOVE, centre(notes));
        View deleteText = launcher.findViewById(com.bd.android.mobolauncher.R.id.delete_zone_text_alt);
        assertTrue(deleteText.isShown());
        touch(MotionEvent.ACTION_MOVE, centre(deleteText));
        touch(MotionEvent.ACTION_UP, centre(deleteText));
        assertEquals("", notesRow());
        assertNull(findNotes());
        // The delete zone hides again once the drop ends.
        assertFalse(launcher.getDeleteZone().isShown());
    }

    @Test
    public void backCancelsADragAndTheItemStaysWhereItWas() {
        touch(MotionEvent.ACTION_DOWN, centre(notes));
        assertTrue(notes.performLongClick());
        // While dragging, the source view is GONE.
        assertEquals(View.GONE, notes.getVisibility());
        touch(MotionEvent.ACTION_MOVE, centre(layout.getViewAt(3, 3)));
        TestApps.press(launcher, KeyEvent.KEYCODE_BACK);
        // 500 ms lets the cancelled drag return before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(notes, layout.getViewAt(1, 2));
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("1,2", notesRow());
    }

    @Test
    public void anAppDroppedInTheDockDrawsNoTitleAndStaysOnTheScreen() {
        // The flag is static and set before the drop, so the no-title check below is made under
        // the default theme.
        LauncherConfig.isDefaultTheme = true;
        dragNotesTo(centre(launcher.getDockbar()));
        // The drop is expected at index 2 of the dock's current screen.
        LauncherIconView cell = (LauncherIconView) launcher.getDockbar().getViewAt(2, launcher.getDockbar().getCurrentScreen());
        assertEquals(component, cell.getTagInfo().componentName);
        assertNotNull(cell.iconBitmap);
        Canvas canvas = new Canvas(Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888));
        cell.draw(canvas);
        // A canvas with no recorded text draws shows the dock icon drew no title.
        assertEquals(0, shadowOf(canvas).getTextHistoryCount());
        int[] at = new int[2];
        cell.getLocationOnScreen(at);
        // The dock icon's bottom edge must fit within the window.
        assertTrue(at[1] + cell.getHeight() <= launcher.getWindow().getDecorView().getHeight());
    }

    @Test
    public void anAppDroppedOnAnotherMakesAFolderThatAloneHoldsBothAfterARestart() throws Exception {
        // The app at 0,2, which the class comment names as the installed Launcher.
        AppInfo other = (AppInfo) layout.getViewAt(0, 2).getTag();
        dragNotesTo(centre(layout.getViewAt(0, 2)));
        restart();
        assertNull(findNotes());
        // After the restart neither Notes nor the other app stands alone on the desktop.
        assertNull(TestApps.icon(launcher.getWorkspace2(), String.valueOf(other.title)));
        FolderIconTextView folder = (FolderIconTextView) launcher.getWorkspace2().getCellLayoutAt(0).getViewAt(0, 2);
        assertEquals(2, folder.getFolderInfo().contents.size());
    }

    @Test
    public void anAppDroppedOnTheScreenADragAddsShowsThereAfterARestart() throws Exception {
        Workspace workspace = launcher.getWorkspace2();
        touch(MotionEvent.ACTION_DOWN, centre(notes));
        assertTrue(notes.performLongClick());
        touch(MotionEvent.ACTION_MOVE, centre(notes));
        // The drag adds a screen at the end; resting at the right edge turns the screens to it.
        int extra = workspace.getChildCount() - 1;
        int[] edge = {workspace.getWidth() - 2, centre(notes)[1]};
        // Up to 20 rounds of a move at the right edge plus 700 ms of looper time, stopping once
        // the current screen reaches the added one.
        for (int i = 0; i < 20 && workspace.getCurrentScreen() < extra; i++) {
            touch(MotionEvent.ACTION_MOVE, edge);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            workspace.computeScroll(); // the frames that end the turn: its last step, then the new page
            workspace.computeScroll();
        }
        // The drop is made at mid-width on the screen just turned to.
        int[] middle = {workspace.getWidth() / 2, edge[1]};
        touch(MotionEvent.ACTION_MOVE, middle);
        touch(MotionEvent.ACTION_UP, middle);
        restart();
        // The screens left empty went; the one the drop used stays, last, and shows Notes.
        assertNotNull(notes);
        assertEquals(launcher.getWorkspace2().getCellLayoutAt(1), notes.getParent());
        assertEquals(2, launcher.getWorkspace2().getChildCount());
    }
}
