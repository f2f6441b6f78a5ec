/*
 * Drives the launcher activity under Robolectric through the home screen a user sees. Each test
 * starts from a fresh launcher built in start() with two installed test apps. It then sends
 * touches, key presses, HOME intents and broadcasts, and checks the resulting views, started
 * activities, provider rows and wallpaper. Helpers build motion events (swipe, touch, drag), read
 * the next started activity or a provider row, and advance the main looper two simulated seconds
 * per idle(). Waits on background work poll with a short real sleep plus idle(), up to 500 times,
 * before asserting.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.battery.BatteryMainActivity;
import com.nd.hilauncherdev.framework.view.WaterLightbar;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseLineLightBar;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellLayout;
import com.nd.hilauncherdev.launcher.search.SearchActivity;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.myphone.appmanager.AppManagerMainActivity;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.testing.TestApps;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.widget.systoggler.SystemSwitchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import replacement.ReplacementServer;

/** The home screen as the program starts it: desktop, icons, dock, gestures, HOME. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Tests hand a copy, new Intent(HOME), to controller.newIntent, so the shared constant itself
     * is never passed to the activity.
     */
    private static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    /**
     * Started first in start() and stopped last in stop(), after the launcher is destroyed.
     */
    private ReplacementServer server;
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    /**
     * Component of the Notes test app; tapping its icon must start exactly this.
     */
    private ComponentName notes;
    /**
     * Set once addApp has registered its receiver, so later addApp calls in the same test do not
     * add a second receiver that would handle each broadcast again.
     */
    private boolean registered;

    @Before
    public void start() throws Exception {
        // Started before any app is installed or the launcher is built.
        server = new ReplacementServer().start();
        notes = TestApps.install("com.example.notes", "Notes");
        // Both apps are installed before the home screen starts, so they exist when the launcher
        // first fills its desktop.
        TestApps.install("com.example.maps", "Maps");
        controller = TestApps.startHome("Notes");
        // The loop below consumes every activity intent the start queued. Afterwards next() and
        // getNextStartedActivity see only what the test itself triggers.
        launcher = controller.get();
        // The first start also opens the readme.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    @After
    public void stop() {
        // Runs the launcher down in lifecycle order before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void idle() {
        // Advances the paused main looper's clock two seconds and runs each task that falls due,
        // so delayed posts and animations of that length complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Installs an app and sends PACKAGE_ADDED, as the system does, until its icon is on the desktop. */
    private void addApp(String pkg, String label) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (!registered) {
            // Robolectric registers manifest receivers with their actions only; the package scheme is added here.
            IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packages.addDataScheme("package");
            app.registerReceiver(new ApplicationChangeReceiver(), packages);
            registered = true;
        }
        // Installed before the broadcast, so the package manager already knows the app when the
        // receiver handles it.
        TestApps.install(pkg, label);
        // The package: data URI is what the filter's package scheme matches; a broadcast without
        // it would not reach this receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Polls up to 500 times, each a 50 ms real sleep then two simulated seconds, giving other
        // threads time to finish. On timeout it simply returns and the caller's assertion fails.
        for (int i = 0; i < 500 && TestApps.icon(launcher.getWorkspace(), label) == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Points are x,y pairs: the first is the down, each later pair a move, and the last pair also
     * the up. The pair at index i moves at down + i*20 ms, e.g. indexes 2 and 4 at 40 and 80 ms,
     * and the up at 200 ms. Needs at least one pair and an even count.
     */
    private void swipe(View view, float... points) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP,
                points[points.length - 2], points[points.length - 1], 0));
        // Lets the scroll or started activity the gesture caused settle before the caller asserts.
        idle();
    }

    /**
     * Pops one started activity intent and reduces it to its component's class name, or to its
     * action when it has no component, or null when nothing started.
     */
    private String next() {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return started == null ? null : started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
    }

    @Test
    public void showsTheDesktopAndHomeGoesBackToTheDefaultPage() {
        ScreenViewGroup workspace = launcher.getWorkspace();
        assertNotNull(TestApps.icon(workspace, "Notes"));
        assertTrue(launcher.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(launcher.getDockbar().isShown());
        assertTrue(launcher.lightBar.isShown());

        // Moves off the default page and opens the home menu, so the HOME intent below must undo
        // both.
        workspace.snapToScreen(workspace.getDefaultScreen() + 1);
        launcher.showHomeMenu();
        idle();
        assertTrue(launcher.getHomeMenu().isShowing());
        controller.newIntent(new Intent(HOME));
        idle();
        assertEquals(workspace.getDefaultScreen(), workspace.getCurrentScreen());
        assertTrue(!launcher.getHomeMenu().isShowing());
    }

    @Test
    public void aSwipeOnAnEmptySlotOfTheDockTurnsItsPage() {
        BaseMagicDockbar dock = launcher.getDockbar();
        int screen = dock.getCurrentScreen();
        DockbarCellLayout page = (DockbarCellLayout) dock.getChildAt(screen);
        // x is the middle of the first vacant slot, with the page split into five equal slots. For
        // example, a 500 px page at left 0 with slot 2 vacant gives 0 + 2.5 * 100 = 250.
        float x = page.getLeft() + (page.findVacantPosition() + 0.5f) * page.getWidth() / 5;
        float y = dock.getHeight() / 2f;
        // A 200 px leftward drag along the dock's middle, starting on an empty slot so no icon
        // takes the touch; the dock must advance one page.
        swipe(dock, x, y, x - 100, y, x - 200, y);
        assertEquals(screen + 1, dock.getCurrentScreen());
    }

    /** The page indicators shown in view's tree. */
    private static List<View> indicators(View view, List<View> shown) {
        if (view instanceof BaseLineLightBar && view.isShown()) {
            shown.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            indicators(((ViewGroup) view).getChildAt(i), shown);
        }
        return shown;
    }

    /** One page indicator shows, and it stands on the current screen. */
    private void assertOneIndicatorOn(int screen) {
        List<View> shown = indicators(launcher.getDragLayer(), new ArrayList<>());
        assertEquals(1, shown.size());
        assertEquals(screen, launcher.getWorkspace().getCurrentScreen());
        WaterLightbar bar = (WaterLightbar) shown.get(0);
        assertEquals(screen * bar.getPageWidth(), (int) ReflectionHelpers.getField(bar, "scrollPosition"));
    }

    /**
     * Presses BACK and settles the looper; used to leave the effect view and the preview.
     */
    private void back() {
        TestApps.press(launcher, KeyEvent.KEYCODE_BACK);
        idle();
    }

    @Test
    public void onePageIndicatorFollowsTheScreensAfterSwipesEditModeAndThePreview() {
        ScreenViewGroup workspace = launcher.getWorkspace();
        // One scroll frame ends the start's page animation so getCurrentScreen is settled before
        // it is read.
        workspace.computeScroll();
        int start = workspace.getCurrentScreen();
        // The next screen holds an item, so the swipe's cleanup of empty screens keeps it.
        AppInfo shortcut = ShortcutFactory.createShortcut(launcher, launcher.getString(R.string.text_action_drawer));
        // Places a shortcut at cell 0,0 of the next screen.
        workspace.addInScreen(IconViewFactory.createIconView(launcher, shortcut), start + 1, 0, 0, 1, 1);
        // A 280 px leftward swipe, from x 300 to 20, moves to the next screen.
        swipe(workspace, 300, 300, 200, 300, 20, 300);
        workspace.computeScroll(); // the frames that end the page animation
        workspace.computeScroll();
        assertOneIndicatorOn(start + 1);

        launcher.showHomeMenu();
        idle();
        // Opens the effect entry of the home menu; back must then leave the indicator where it
        // was.
        launcher.getHomeMenu().findViewById(R.id.launcher_menu_effect).performClick();
        idle();
        back();
        assertOneIndicatorOn(start + 1);
        // Opens the preview on that same screen, then leaves it with back.
        launcher.getPreviewPanel().showPreview(start + 1);
        idle();
        back();
        assertOneIndicatorOn(start + 1);
        // The wallpaper's brightness restyles the workspace's lightbar, either way.
        SettingsManager settings = SettingsManager.getInstance2();
        settings.setWallpaperGrayBlack(!settings.isWallpaperGrayBlack());
        // The second flip restores the value the test started with.
        settings.setWallpaperGrayBlack(!settings.isWallpaperGrayBlack());

        // A 280 px rightward swipe returns to the start screen after the restyles.
        swipe(workspace, 20, 300, 120, 300, 300, 300);
        workspace.computeScroll();
        workspace.computeScroll();
        assertOneIndicatorOn(start);
    }

    @Test
    public void tappingAnIconStartsTheAppAndCountsTheLaunch() {
        View view = TestApps.icon(launcher.getWorkspace(), "Notes");
        AppInfo app = (AppInfo) view.getTag();
        // The click goes through the launcher's icon handling, which both starts the app and
        // records the launch.
        view.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
        // Reads the launchcount column of this icon's provider row by its itemId; a single tap
        // must leave it at exactly 1.
        try (Cursor c = launcher.getContentResolver().query(BaseLauncherProvider.getContentUri(),
                new String[] {"launchcount"}, "_id=?", new String[] {String.valueOf(app.itemId)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    /**
     * Builds a MotionEvent with one pointer per x,y pair, ids 0, 1, ... in pair order, so four
     * floats make two pointers. The long obtain form carries several pointers. Meta, button,
     * device, edge, source and flags are 0 and both precisions 1.
     */
    static MotionEvent touch(long down, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void gesturesOpenSearchSwitchesMenuHiddenAppsAndTypingSearches() {
        ScreenViewGroup workspace = launcher.getWorkspace();
        workspace.computeScroll(); // the frame that ends the start's page animation
        // A 150 px upward swipe in one column must start search; the reverse downward swipe must
        // start the switch panel.
        swipe(workspace, 150, 250, 150, 200, 150, 100);
        assertEquals(SearchActivity.class.getName(), next());
        swipe(workspace, 150, 50, 150, 100, 150, 250);
        assertEquals(SystemSwitchActivity.class.getName(), next());

        // Long press on an empty cell: the home menu.
        long down = SystemClock.uptimeMillis();
        // The down reaches the workspace first so the later up closes a real gesture. The long
        // click is fired on the current page directly instead of waiting it out.
        workspace.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, 300, 300));
        workspace.getChildAt(workspace.getCurrentScreen()).performLongClick();
        workspace.dispatchTouchEvent(touch(down, down + 900, MotionEvent.ACTION_UP, 300, 300));
        idle();
        assertTrue(launcher.getHomeMenu().isShowing());
        launcher.hideHomeMenu();

        // Two fingers spread apart: the hidden apps folder.
        down = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, 150, 150));
        // The second finger goes down as pointer index 1, encoded into the action with
        // ACTION_POINTER_INDEX_SHIFT, next to the first.
        workspace.dispatchTouchEvent(touch(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                150, 150, 160, 160));
        // The fingers go from about 14 px apart (150,150 to 160,160) to about 212 px (100,100 to
        // 250,250), a spread; the cancel ends the gesture without an up.
        workspace.dispatchTouchEvent(touch(down, down + 50, MotionEvent.ACTION_MOVE, 100, 100, 250, 250));
        workspace.dispatchTouchEvent(touch(down, down + 60, MotionEvent.ACTION_CANCEL, 100, 100, 250, 250));
        idle();
        assertTrue(com.nd.hilauncherdev.app.apphide.AppHideManager.getInstance().isFolderOpen());
        controller.newIntent(new Intent(HOME));

        // A letter typed on the desktop must start search with that letter in the hotKey extra.
        TestApps.press(launcher, KeyEvent.KEYCODE_M);
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("m", search.getStringExtra("hotKey"));
    }

    @Test
    public void receiversChangeTheRunningDesktop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addApp("com.example.quill", "Quill");
        assertNotNull(TestApps.icon(launcher.getWorkspace(), "Quill"));
        // it draws the app's icon (and with it its title)
        ThemePacks.await(() -> ((LauncherIconView) TestApps.icon(launcher.getWorkspace(), "Quill")).iconBitmap != null);
        // The package leaves the shadow package manager before the broadcast, so the launcher
        // finds it gone when it handles the removal.
        shadowOf(app.getPackageManager()).removePackage("com.example.quill");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.quill")));
        // Same 500-step poll as addApp, now waiting for the icon to disappear.
        for (int i = 0; i < 500 && TestApps.icon(launcher.getWorkspace(), "Quill") != null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(TestApps.icon(launcher.getWorkspace(), "Quill"));

        // Rolling wallpaper is turned off first, so the assertion shows the theme-change broadcast
        // turning it back on.
        LauncherPrefs.setWallpaperRolling(app, false);
        app.sendBroadcast(new Intent(ThemeConstants.ACTION_THEME_CHANGE));
        idle();
        assertTrue(LauncherPrefs.isRollingWallpaperEnabled(app));

        // An 8x8 ARGB bitmap saved as PNG in the files directory; its path travels in the
        // wallpaper_path extra.
        File picture = new File(app.getFilesDir(), "one-click.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.sendBroadcast(new Intent("com.bd.android.mobolauncher.wwallpaper_oneclick_change")
                .putExtra("wallpaper_path", picture.getPath()));
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // Polls until the shadow WallpaperManager holds a system wallpaper bitmap, which shows the
        // broadcast's file was set.
        for (int i = 0; i < 500 && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Screen coordinates of view's center: its on-screen top-left plus half its size. Integer
     * division rounds down, so left 10 and width 75 give 47.
     */
    private static int[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** Long presses view and drags it to the screen point to (read once the drag shows its targets). */
    private void drag(View view, Supplier<int[]> target) {
        View layer = launcher.getDragLayer();
        int[] from = center(view);
        long down = SystemClock.uptimeMillis();
        // The down goes to the drag layer at the view's center. The long click must return true,
        // meaning a listener took it and started the drag.
        layer.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, from[0], from[1]));
        assertTrue(view.performLongClick());
        // The first move goes to the drag layer, which takes the touch from the icon.
        layer.dispatchTouchEvent(touch(down, down + 100, MotionEvent.ACTION_MOVE, from[0], from[1] + 5));
        idle();
        int[] to = target.get();
        // Moves through the midpoint and then onto the target, with idle() before the up so the
        // target reacts to the hover first.
        layer.dispatchTouchEvent(touch(down, down + 600, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2));
        layer.dispatchTouchEvent(touch(down, down + 700, MotionEvent.ACTION_MOVE, to[0], to[1]));
        idle();
        layer.dispatchTouchEvent(touch(down, down + 3000, MotionEvent.ACTION_UP, to[0], to[1]));
        idle();
    }

    /**
     * Returns the listed columns of the provider row with this _id, joined by commas, e.g.
     * "cellX,cellY" gives "3,4"; null when no row has that id. Column names are split on commas
     * only, so they must carry no spaces.
     */
    private String row(long id, String columns) {
        try (Cursor c = launcher.getContentResolver().query(BaseLauncherProvider.getContentUri(),
                columns.split(","), "_id=?", new String[] {String.valueOf(id)}, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            StringBuilder text = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) {
                text.append(',').append(c.getString(i));
            }
            return text.toString();
        }
    }

    @Test
    public void draggingMovesDeletesAndMakesFoldersWithAnExtraScreenMeanwhile() throws Exception {
        ScreenViewGroup workspace = launcher.getWorkspace();
        workspace.computeScroll();
        int screens = workspace.getChildCount();
        View notesView = TestApps.icon(workspace, "Notes");
        AppInfo app = (AppInfo) notesView.getTag();
        CellLayout layout = (CellLayout) notesView.getParent();
        // The last vacant 1x1 cell on Notes' page is the drop spot, so the icon really changes
        // cell.
        List<int[]> vacant = layout.findVacantCells(1, 1, null);
        int[] cell = vacant.get(vacant.size() - 1);
        int[] at = new int[2];
        // One-element arrays let the lambda hand back the screen count and page origin it reads
        // mid-drag.
        int[] extra = new int[1];
        drag(notesView, () -> {
            // Counted while the drag is held; it must be one more screen than before.
            extra[0] = workspace.getChildCount();
            layout.getLocationOnScreen(at);
            // Center of the chosen cell from the page's screen origin plus whole cells. For
            // example, origin (0,100), cell (3,2) and 80x100 cells give (280, 350).
            return new int[] {at[0] + cell[0] * layout.getCellWidth() + layout.getCellWidth() / 2,
                    at[1] + cell[1] * layout.getCellHeight() + layout.getCellHeight() / 2};
        });
        assertEquals(screens + 1, extra[0]);
        // After the drop the extra screen is gone again, and the last remaining screen still holds
        // children.
        assertTrue(workspace.getChildCount() < extra[0]);
        assertTrue(((ViewGroup) workspace.getChildAt(workspace.getChildCount() - 1)).getChildCount() > 0);
        notesView = TestApps.icon(workspace, "Notes");
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) notesView.getLayoutParams();
        assertEquals(cell[0] + "," + cell[1], lp.cellX + "," + lp.cellY);
        // The new cell must also be written to the icon's provider row.
        assertEquals(cell[0] + "," + cell[1], row(app.itemId, "cellX,cellY"));

        addApp("com.example.quill", "Quill");
        View quill = TestApps.icon(workspace, "Quill");
        long quillId = ((AppInfo) quill.getTag()).itemId;
        // Dropping on the delete zone must remove both the view and its provider row.
        drag(quill, () -> center(launcher.getDeleteZoneTextAlt()));
        assertNull(TestApps.icon(workspace, "Quill"));
        assertNull(row(quillId, "title"));

        // Dropping Notes on the Launcher icon must merge them. The Launcher icon leaves the
        // desktop, and Notes' container becomes the id of a row titled Folder.
        drag(notesView, () -> center(TestApps.icon(workspace, "Launcher")));
        assertNull(TestApps.icon(workspace, "Launcher"));
        String container = row(app.itemId, "container");
        assertEquals("Folder,2", row(Long.parseLong(container), "title,itemType"));
    }

    @Test
    public void controlsOnTheHomeScreenOpenTheirScreens() {
        ScreenViewGroup workspace = launcher.getWorkspace();
        View folder = null;
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getDefaultScreen());
        // Keeps the last FolderIconTextView on the default page; the test needs at least one
        // there.
        for (int i = 0; i < page.getChildCount(); i++) {
            folder = page.getChildAt(i) instanceof FolderIconTextView ? page.getChildAt(i) : folder;
        }
        folder.performClick();
        idle();
        assertTrue(launcher.getFolderHelper().isOpen());
        // HOME must close the open folder.
        controller.newIntent(new Intent(HOME));
        idle();
        assertTrue(!launcher.getFolderHelper().isOpen());

        // Shortcuts the edit panel places (ShortcutFactory) open the drawer, battery, app manager and themes.
        int[][] shortcuts = {{R.string.text_action_drawer}, {R.string.text_action_battery_saving},
                {R.string.text_action_app_manager}, {R.string.copy64}};
        String[] opened = {AppslistActivity.class.getName(), BatteryMainActivity.class.getName(),
                AppManagerMainActivity.class.getName(), PersonalizeOnlineMainActivity.class.getName()};
        // Each shortcut is placed at cell 3,3 of the default page, clicked, and matched by index
        // against opened. It is then removed, so the next shortcut finds the cell free.
        for (int i = 0; i < shortcuts.length; i++) {
            AppInfo shortcut = ShortcutFactory.createShortcut(launcher, launcher.getString(shortcuts[i][0]));
            // Same container value the top-level rows carry in the provider tests.
            shortcut.container = -100;
            View view = IconViewFactory.createIconView(launcher, shortcut);
            workspace.addInScreen(view, workspace.getDefaultScreen(), 3, 3, 1, 1);
            view.performClick();
            assertEquals(opened[i], next());
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
