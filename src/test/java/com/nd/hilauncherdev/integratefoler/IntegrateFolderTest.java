/*
 * Runs the real Launcher activity with two installed test apps and exercises the integrated folder
 * that opens when a desktop folder icon is tapped. The tests cover launching an app from it,
 * closing it with back, the menu's sort and rename actions, adding apps through the app chooser,
 * and the promotion grid fed by a local replacement server. Every test calls start first, which
 * fills the controller, launcher and component fields the helpers read; closeLauncher tears the
 * activity down afterwards. Helpers find views and model objects by title and read stored rows
 * through the items content provider, and idle advances the main looper so posted work runs before
 * each assertion.
 */
package com.nd.hilauncherdev.integratefoler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.app.Activity;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.folder.controller.FolderController;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseSlidingView;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.testing.TestApps;

import com.nd.hilauncherdev.integratefoler.ad.AdInfo;
import com.nd.hilauncherdev.integratefoler.ad.PromotionManager;
import com.nd.hilauncherdev.settings.SettingsManager;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/** The integrated folder on the running launcher: opened from a desktop folder icon. */
@RunWith(RobolectricTestRunner.class)
public class IntegrateFolderTest {

    /**
     * Set by start; stays null if a test fails before that, which closeLauncher checks.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private ComponentName alpha;
    private ComponentName beta;

    @After
    public void closeLauncher() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * One second of main-looper time lets delayed callbacks and animations run; the tests call it
     * after each action before checking state.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The launcher after its first start: installed apps and the Tools folder on the desktop. */
    private void start() throws Exception {
        // Installed before the launcher is built, so its first load finds both apps.
        alpha = TestApps.install("com.example.alpha", "Alpha");
        beta = TestApps.install("com.example.beta", "Beta");
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        // The desktop fills in the background, so this polls up to 500 times until Beta's icon is
        // on the current screen. Sleeping gives other threads time, and idleFor runs what they
        // post to the main thread.
        for (int i = 0; i < 500 && desktopApp("Beta") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        idle();
        // Rereads the folder helper's items now that the desktop has loaded.
        launcher.getFolderHelper().reloadItems();
    }

    /**
     * Looks only at the current screen's cell layout and matches AppInfo tags by title. It returns
     * null before start or when nothing matches, which start's wait loop relies on.
     */
    private AppInfo desktopApp(String title) {
        if (launcher == null) {
            return null;
        }
        CellLayout layout = launcher.getWorkspace2().getCellLayoutAt(launcher.getWorkspace2().getCurrentScreen());
        for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
            Object tag = layout.getChildAt(i).getTag();
            if (tag instanceof AppInfo && title.equals(String.valueOf(((AppInfo) tag).title))) {
                return (AppInfo) tag;
            }
        }
        return null;
    }

    private FolderInfo folder(String title) {
        // Each entry is cast to FolderInfo; the first whose title matches is returned, or null
        // when none does.
        for (Object o : launcher.getFolderInfos()) {
            if (title.equals(String.valueOf(((FolderInfo) o).title))) {
                return (FolderInfo) o;
            }
        }
        return null;
    }

    /** The page's view of the app titled title; null: the "+" at the end. */
    private static View itemView(IntegrateFolderPage page, String title) {
        IntegrateFolderGridView grid = page.getGrid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            // AppInfo tags match by title; any other tag, the "+" cell, matches only a null title,
            // so itemView(page, null) finds the add button.
            if (tag instanceof AppInfo ? String.valueOf(((AppInfo) tag).title).equals(title) : title == null) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> titles(FolderInfo info) {
        List<String> titles = new ArrayList<>();
        // Reads contents in its current order, so the list shows any sort the menu has applied.
        for (Object o : info.contents) {
            titles.add(String.valueOf(((AppInfo) o).title));
        }
        return titles;
    }

    private void press(int keyCode) {
        TestApps.press(launcher, keyCode);
        idle();
    }

    private IntegrateFolder open(FolderInfo info) {
        // The tap opens the integrated folder on the page of that folder; the second assertion
        // checks the page shown belongs to info, not to some other folder.
        info.iconView.performClick();
        idle();
        IntegrateFolder folder = launcher.getFolderHelper().getFolder();
        assertTrue(folder.isOpen());
        assertEquals(info, folder.getCurrentPage().getFolderInfo());
        return folder;
    }

    /** A second desktop folder, "Games", holding the desktop app titled title. */
    private FolderInfo newFolderWith(String title) {
        CellLayout layout = launcher.getWorkspace2().getCellLayoutAt(launcher.getWorkspace2().getCurrentScreen());
        // -100L is the container that desktop rows carry in these tests; storedContainer reports
        // it for Beta while Beta sits on the desktop. The folder takes the first vacant 1 x 1 cell
        // on the current screen.
        FolderInfo games = (FolderInfo) launcher.addFolder(layout, -100L, launcher.getWorkspace2().getCurrentScreen(),
                layout.findVacantCells(1, 1, null).get(0), "Games", 0).getFolderInfo();
        // Puts the app found on the desktop into the new folder's contents.
        FolderController.addAppToFolder(games, desktopApp(title));
        return games;
    }

    @Test
    public void opensTheFolderTappedOnTheDesktopLaunchesItsAppsAndBackCloses() throws Exception {
        start();
        FolderInfo games = newFolderWith("Alpha");
        IntegrateFolder folder = open(games);
        ViewPager pager = (ViewPager) folder.findViewById(R.id.pager);
        // The pager has one page per desktop folder: Tools from the first start plus Games make
        // two.
        assertEquals(launcher.getFolderInfos().size(), pager.getAdapter().getCount());
        assertEquals(2, pager.getAdapter().getCount());

        // Tapping an app inside the folder starts its component and closes the folder.
        itemView(folder.getCurrentPage(), "Alpha").performClick();
        idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(alpha, started.getComponent());
        assertFalse(folder.isOpen());

        // folder still refers to the helper's folder object, so its isOpen shows Tools being
        // closed by back.
        open(folder("Tools"));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(folder.isOpen());
    }

    /** Opens the folder menu with the menu key and taps the item. */
    private void menu(int itemId) {
        press(KeyEvent.KEYCODE_MENU);
        // The menu is a PopupWindow; the latest one the application's shadow recorded is the one
        // the menu key just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(itemId).performClick();
        idle();
    }

    private String storedTitle(long id) {
        // Reads the stored row by _id, so a rename is checked in the database and not only in the
        // FolderInfo.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ItemUris.getContentUri(), null,
                "_id = ?", new String[]{String.valueOf(id)}, null);
        try {
            // Fails the test when no row has that id.
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow("title"));
        } finally {
            c.close();
        }
    }

    @Test
    public void menuSortsByNameAndByUseAndRenamesTheFolder() throws Exception {
        start();
        FolderInfo tools = folder("Tools");
        IntegrateFolder folder = open(tools);
        ((AppInfo) tools.contents.get(2)).usageCount = 5;
        ((AppInfo) tools.contents.get(3)).usageCount = 9;
        // Taken after item 3 got usage 9 and item 2 got usage 5, so sorting by use should put item
        // 3 first and item 2 second.
        List<String> before = titles(tools);

        // fist_button sorts by name; the result must equal a case-insensitive sort of the same
        // titles.
        menu(R.id.fist_button);
        List<String> byName = new ArrayList<>(before);
        java.util.Collections.sort(byName, String.CASE_INSENSITIVE_ORDER);
        assertEquals(byName, titles(tools));
        // The first sorted title is expected on the grid's second child, not its first.
        assertEquals(byName.get(0), String.valueOf(((AppInfo) folder.getCurrentPage().getGrid().getChildAt(1).getTag()).title));

        // second_button sorts by use: the app with count 9 comes first, the one with 5 second.
        menu(R.id.second_button);
        assertEquals(before.get(3), titles(tools).get(0));
        assertEquals(before.get(2), titles(tools).get(1));

        menu(R.id.folder_menu_popup_rename_button);
        FolderEditText editor = (FolderEditText) folder.findViewById(R.id.folder_view_title_editor);
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals("Tools", editor.getText().toString());
        editor.setText("Switches");
        // Pressing done commits the edit: the editor hides and the new title reaches both the
        // FolderInfo and its stored row.
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals("Switches", String.valueOf(tools.title));
        assertEquals("Switches", storedTitle(tools.itemId));
    }

    private long storedContainer(ComponentName component) {
        // Returns the container of the first row whose intent text contains the package name.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ItemUris.getContentUri(), null,
                "intent like ?", new String[]{"%" + component.getPackageName() + "%"}, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getLong(c.getColumnIndexOrThrow("container"));
        } finally {
            c.close();
        }
    }

    /**
     * Taps the page's "+", toggles the given apps in the chooser, confirms, and hands its result back.
     * The folder's shortcuts, listed ticked, must show icon and title and untick and tick again; returns their count.
     */
    private int choose(IntegrateFolder folder, ComponentName... toggle) throws Exception {
        // The "+" cell opens the chooser for a result, and the request must carry open_from 1.
        itemView(folder.getCurrentPage(), null).performClick();
        Intent choose = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppChooseDialogActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1, choose.getIntExtra("open_from", -1));

        AppChooseDialogActivity chooser = Robolectric.buildActivity(AppChooseDialogActivity.class, choose).setup().get();
        // The chooser loads its apps in the background; this polls up to 500 rounds until
        // isLoading turns false.
        for (int i = 0; i < 500 && chooser.isLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Only the chooser's first page is walked, so all of the apps and shortcuts must fit on
        // it.
        ViewGroup page = ((AppChooseSlidingView) chooser.findViewById(R.id.app_choose_slidingview)).getPageLayout(0);
        int shortcuts = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            View label = page.getChildAt(i).findViewById(R.id._widget_item_bubblelabelk_tv_text);
            // The entry's AppInfo sits on the label's tag; a null componentName marks one of the
            // folder's shortcuts rather than an app.
            AppInfo app = (AppInfo) label.getTag();
            // Each app named in toggle is tapped once, which flips its ticked state.
            if (java.util.Arrays.asList(toggle).contains(app.componentName)) {
                page.getChildAt(i).performClick();
            }
            if (app.componentName == null) {
                final List<Object> drawn = new ArrayList<>();
                // The Canvas subclass records what the label draws: exactly the icon bitmap, then
                // the title text, in that order.
                label.draw(new Canvas() {
                    public void drawText(String text, float x, float y, Paint paint) { drawn.add(text); }
                    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) { drawn.add(bitmap); }
                });
                assertEquals(java.util.Arrays.asList(app.icon, app.title.toString()), drawn);
                View tick = page.getChildAt(i).findViewById(R.id.icon_select);
                // Each shortcut starts ticked; two taps must untick it and tick it again, leaving
                // it selected as before.
                page.getChildAt(i).performClick();
                assertEquals(View.INVISIBLE, tick.getVisibility());
                page.getChildAt(i).performClick();
                assertEquals(View.VISIBLE, tick.getVisibility());
                shortcuts++;
            }
        }
        // Confirm is pressed by dispatching a touch down and then a touch up 50 ms later at (5, 5)
        // inside the header text.
        View confirm = chooser.findViewById(R.id.header_action_text);
        long t = SystemClock.uptimeMillis();
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The chooser's result is handed to the launcher against the original request intent, so
        // the launcher's result handling runs.
        shadowOf(launcher).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        idle();
        return shortcuts;
    }

    @Test
    public void addAppsPutsTheAppsPickedInTheChooserIntoTheFolder() throws Exception {
        start();
        FolderInfo games = newFolderWith("Beta");
        IntegrateFolder folder = open(games);
        // Each call removes one queued request; the loop stops at null, so choose finds only the
        // chooser's request.
        while (shadowOf(launcher).getNextStartedActivityForResult() != null) {
            // what the first start opened
        }
        // Games holds Beta; Alpha is ticked on and Beta ticked off.
        choose(folder, alpha, beta);
        assertEquals(java.util.Arrays.asList("Alpha"), titles(games));
        // Alpha's row now has the folder's itemId as its container and Alpha leaves the desktop,
        // while Beta's row returns to -100 and shows on the desktop.
        assertEquals(games.itemId, storedContainer(alpha));
        assertEquals(null, desktopApp("Alpha"));
        assertEquals(-100L, storedContainer(beta));
        assertTrue(desktopApp("Beta") != null);
        assertTrue(itemView(folder.getCurrentPage(), "Alpha") != null);

        // Confirmed unchanged, a folder keeps its shortcuts too; the chooser shows Tools' four with icon and title.
        FolderInfo tools = folder("Tools");
        List<String> before = titles(tools);
        open(tools);
        // With nothing toggled, choose returns the number of shortcuts it checked, four for Tools.
        // Confirming must leave Tools' contents and order as they were.
        assertEquals(4, choose(folder));
        assertEquals(before, titles(tools));
    }

    @Test
    public void recommendationsShowTheServedPromotionsLoadMoreAndOpenOnTap() throws Exception {
        // Serves the promotion JSON and the apk bytes locally; finally stops it and restores the
        // changed settings.
        ReplacementServer server = new ReplacementServer().start();
        try {
            JSONArray promotions = new JSONArray();
            // Twelve promotions; the apk for promotion i is 1000 + i bytes, so a finished download
            // can be matched to its promotion by length.
            for (int i = 0; i < 12; i++) {
                // Even ones are downloaded from the server, odd ones open in the store.
                promotions.put(new JSONObject().put("foldertype", 301).put("id", "" + i).put("name", "Promo " + i)
                        .put("pkgname", "com.promo.p" + i).put("downtype", i % 2 == 0 ? 2 : 3).put("iconurl", "")
                        .put("downloadurl", i % 2 == 0 ? "http://download.example/soft/p" + i + ".apk" : ""));
                server.put("soft/p" + i + ".apk", new byte[1000 + i]);
            }
            System.setProperty("robolectric.bindRealServices", "true");
            // Clears the DownloadTaskManager singleton so it is created afresh within this test.
            ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
            server.put("promotions", promotions.toString());
            // Turns on in-folder recommendations; finally turns them off again so later tests
            // start without them.
            SettingsManager.getInstance2().setFolderInnerRecommend(true);
            start();
            // The start's location step gives the country; the promotions are then fetched and kept.
            PromotionManager.getInstance().setCountryCode("us");
            // Fetches the promotions using the country code set just above.
            PromotionManager.getInstance().initPromotionData(launcher);

            FolderInfo tools = folder("Tools");
            tools.setSortIndex(1); // a category folder: the loader reads it from the row (iconResource)
            IntegrateFolder folder = open(tools);
            AdapterView grid = (AdapterView) folder.getCurrentPage().findViewById(R.id.promotion_grid);
            // Only four of the twelve promotions served are shown at first.
            assertEquals(4, grid.getAdapter().getCount());
            assertTrue(String.valueOf(((AdInfo) grid.getAdapter().getItem(0)).title).startsWith("Promo "));

            // The "more" footer pulls up the next promotions from the server.
            folder.getCurrentPage().findViewById(R.id.promotion_footer).performClick();
            // Waits up to 300 rounds for the footer's fetch to grow the list past four.
            for (int i = 0; i < 300 && grid.getAdapter().getCount() == 4; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            assertTrue(grid.getAdapter().getCount() > 4);

            int stored = 0;
            int downloaded = 0;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                AdInfo ad = (AdInfo) grid.getAdapter().getItem(i);
                // Only one download is exercised: after the first, further jumpType 2 items are
                // skipped, while every jumpType 3 item is tapped.
                if (ad.jumpType == 2 && downloaded > 0) {
                    continue;
                }
                grid.performItemClick(null, i, i);
                idle();
                if (ad.jumpType == 3) {
                    // A jumpType 3 promotion opens a store page whose data ends with id= and the
                    // package name.
                    assertTrue(shadowOf(launcher).getNextStartedActivity().getDataString().endsWith("id=" + ad.packageName));
                    stored++;
                } else {
                    // Asked first, then downloaded as <package>.apk.
                    ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
                    File apk = new File(DataConstants.DOWNLOAD_DIR, ad.packageName + ".apk");
                    // resId holds the promotion's id, so the expected size is 1000 + id; for
                    // example, promotion 4's apk must reach 1004 bytes.
                    for (int j = 0; j < 100 && apk.length() != 1000 + Integer.parseInt(ad.resId); j++) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    }
                    assertEquals(1000 + Integer.parseInt(ad.resId), apk.length());
                    downloaded++;
                }
            }
            // Exactly one download and at least one store opening must have happened.
            assertEquals(1, downloaded);
            assertTrue(stored > 0);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            SettingsManager.getInstance2().setFolderInnerRecommend(false);
            server.stop();
        }
    }
}
