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

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.folder.controller.FolderController;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.launcher.ItemUris;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.testing.TestApps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The integrated folder on the running launcher: opened from a desktop folder icon. */
@RunWith(RobolectricTestRunner.class)
public class IntegrateFolderTest {

    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private ComponentName alpha;

    @After
    public void closeLauncher() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The launcher after its first start: installed apps and the Tools folder on the desktop. */
    private void start() throws Exception {
        alpha = TestApps.install("com.example.alpha", "Alpha");
        TestApps.install("com.example.beta", "Beta");
        controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        launcher = controller.get();
        for (int i = 0; i < 100 && desktopApp("Beta") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        idle();
        launcher.getFolderHelper().reloadItems();
    }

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
        for (Object o : launcher.getFolderInfos()) {
            if (title.equals(String.valueOf(((FolderInfo) o).title))) {
                return (FolderInfo) o;
            }
        }
        return null;
    }

    private static View itemView(IntegrateFolderPage page, String title) {
        IntegrateFolderGridView grid = page.getGrid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            if (tag instanceof AppInfo && title.equals(String.valueOf(((AppInfo) tag).title))) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> titles(FolderInfo info) {
        List<String> titles = new ArrayList<>();
        for (Object o : info.contents) {
            titles.add(String.valueOf(((AppInfo) o).title));
        }
        return titles;
    }

    private void press(int keyCode) {
        View decor = launcher.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private IntegrateFolder open(FolderInfo info) {
        info.iconView.performClick();
        idle();
        IntegrateFolder folder = launcher.getFolderHelper().getFolder();
        assertTrue(folder.isOpen());
        assertEquals(info, folder.getCurrentPage().getFolderInfo());
        return folder;
    }

    @Test
    public void opensTheFolderTappedOnTheDesktopLaunchesItsAppsAndBackCloses() throws Exception {
        start();
        // A second folder, holding Alpha.
        CellLayout layout = launcher.getWorkspace2().getCellLayoutAt(launcher.getWorkspace2().getCurrentScreen());
        FolderInfo games = (FolderInfo) launcher.addFolder(layout, -100L, launcher.getWorkspace2().getCurrentScreen(),
                layout.findVacantCells(1, 1, null).get(0), "Games", 0).getFolderInfo();
        FolderController.addAppToFolder(games, desktopApp("Alpha"));

        IntegrateFolder folder = open(games);
        ViewPager pager = (ViewPager) folder.findViewById(R.id.pager);
        assertEquals(launcher.getFolderInfos().size(), pager.getAdapter().getCount());
        assertEquals(2, pager.getAdapter().getCount());

        itemView(folder.getCurrentPage(), "Alpha").performClick();
        idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(alpha, started.getComponent());
        assertFalse(folder.isOpen());

        open(folder("Tools"));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(folder.isOpen());
    }
}
