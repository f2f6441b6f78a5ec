/*
 * Installs two theme archives, ocean and sand, built by ThemePacks before each test and makes sand
 * current; after each test the default theme 0 is applied again so no theme state leaks. Both
 * themes carry an icon for the Notes app, so the description of the desktop's Notes bitmap shows
 * which theme directory it came from. Tests drive the local theme page's item clicks and edit
 * mode, the detail screen and the apply path, waiting on background work with ThemePacks.await.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import static com.nd.hilauncherdev.testing.ThemePacks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.personalize.ThemeShopLocalMainActivity;
import com.nd.hilauncherdev.testing.TestApps;
import com.nd.hilauncherdev.testing.ThemePacks;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Local themes: listed with the default first; the current and default can't be deleted; delete; apply, down to the desktop's icons. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared singleton, so the current theme persists across tests unless reset.
     */
    private final ThemeManager manager = ThemeManager.getInstance();
    /**
     * Screens opened by a test; close tears down each one that was set.
     */
    private ActivityController<ThemeShopLocalMainActivity> controller;
    private ActivityController<Launcher> home;

    /** Each theme holds an icon for the Notes app, under the app's "package|class" key. */
    private static final String NOTES_ICON = "com.example.notes|com.example.notes.mainactivity.png";

    @Before
    public void installTwoThemes() throws Exception {
        // Starts from an empty theme directory, so the list holds only these two plus the default,
        // the count of 3 the tests wait for.
        FileUtils.deleteDirectory(DataConstants.THEME_DIR);
        for (String name : new String[]{"ocean", "sand"}) {
            File zip = new File(app.getCacheDir(), name + ".zip");
            Files.write(zip.toPath(), ThemePacks.theme(name, "preview.jpg", ThemePacks.png(4, 6), NOTES_ICON, ThemePacks.png(8, 8)));
            // installApt returns the installed theme's id, here the name given to
            // ThemePacks.theme.
            assertEquals(name, manager.installApt(zip.getPath()));
        }
        // sand becomes current, so it is one of the two themes the delete test expects to be
        // refused.
        manager.applyTheme(app, "sand", true, true, false, false, true);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
        // Restores the default theme 0 so the next test starts from it.
        manager.applyTheme(app, "0", true, true, false, false, true);
    }

    /** What the desktop drew the Notes icon from (Robolectric's account of the bitmap). */
    private String notesIcon() {
        // The shadow's description carries the path the bitmap was decoded from, which holds the
        // theme directory and the icon key.
        return shadowOf(((LauncherIconView) TestApps.icon(home.get().getWorkspace(), "Notes")).iconBitmap).getDescription();
    }

    /** The default desktop's Phone shortcut draws (icon, and with it its title) from its package|class key's default icon. */
    private boolean phoneDrawn() {
        // A null bitmap means the desktop has not drawn the shortcut yet, so tests await this
        // before comparing icons.
        return ((LauncherIconView) TestApps.icon(home.get().getWorkspace(), app.getString(R.string.package_name_dialer))).iconBitmap != null;
    }

    @Test
    public void listsThemesAndDeletesOnlyADeletableOne() throws Exception {
        ActivityController<ThemeShopLocalMainActivity> main = Robolectric.buildActivity(ThemeShopLocalMainActivity.class).setup();
        controller = main;
        LocalThemeManagerView page = (LocalThemeManagerView) ((MyPhoneViewPager) main.get().findViewById(R.id.tabPager)).getChildAt(0);
        await(() -> page.adapter != null && page.adapter.getCount() == 3);

        main.get().enterEditMode();
        // In edit mode each click tries to select the item for deletion.
        for (int position = 0; position < 3; position++) {
            page.onItemClick(page.gridView, page.adapter.getView(position, null, page.gridView), position, position);
        }
        // The default (0) and the current theme (sand) refuse; ocean is selected and deleted.
        assertEquals(app.getString(R.string.theme_manage_can_not_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.selectedCount);
        // Deletion asks for confirmation; the dialog's right button confirms, and removal then
        // runs in the background, hence the awaits.
        page.deleteSelected();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        await(() -> !manager.isThemeInstalled(app, "ocean"));
        assertTrue(manager.isThemeInstalled(app, "sand"));
        await(() -> page.adapter.getCount() == 2);
    }

    @Test
    public void theDetailOfAThemeWithoutPreviewsClosesInsteadOfCrashing() throws Exception {
        // A theme with no preview image; its detail screen must end itself during setup, which
        // isFinishing confirms.
        File zip = new File(app.getCacheDir(), "bare.zip");
        Files.write(zip.toPath(), ThemePacks.theme("bare"));
        assertEquals("bare", manager.installApt(zip.getPath()));
        LocalThemeDetailActivity activity = Robolectric.buildActivity(LocalThemeDetailActivity.class,
                new Intent().putExtra("themeId", "bare")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThemeOpenedFromTheListIsAppliedFromItsDetail() throws Exception {
        TestApps.install("com.example.notes", "Notes");
        home = TestApps.startHome("Notes");
        assertTrue(notesIcon(), notesIcon().contains("/sand/" + NOTES_ICON));
        await(this::phoneDrawn);
        ActivityController<ThemeShopLocalMainActivity> main = Robolectric.buildActivity(ThemeShopLocalMainActivity.class).setup();
        controller = main;
        LocalThemeManagerView page = (LocalThemeManagerView) ((MyPhoneViewPager) main.get().findViewById(R.id.tabPager)).getChildAt(0);
        await(() -> page.adapter != null && page.adapter.getCount() == 3);
        Intent detail = null;
        // Clicks items in order until the started intent names ocean; since each read removes the
        // intent, detail holds only the latest click's intent.
        for (int position = 0; position < 3 && (detail == null || !"ocean".equals(detail.getStringExtra("themeId"))); position++) {
            page.onItemClick(page.gridView, page.adapter.getView(position, null, page.gridView), position, position);
            detail = shadowOf(main.get()).getNextStartedActivity();
        }
        LocalThemeDetailActivity activity = Robolectric.buildActivity(LocalThemeDetailActivity.class, detail).setup().get();

        // The shop's screens close and the process is asked to end once the theme is applied.
        System.setProperty("robolectric.bindRealServices", "true");
        ThemePacks.refuseExit(true);
        try {
            // The condition waits for both the exit request and the change of current theme id.
            ThemePacks.pressApply(activity.findViewById(R.id.statusText),
                    () -> ThemePacks.exitCalled && "ocean".equals(manager.getCurrentThemeId()));
            assertTrue(ThemePacks.exitCalled);
            assertEquals("ocean", manager.getCurrentThemeId());
            assertTrue(ThemePacks.sent(ThemeConstants.ACTION_THEME_CHANGE));
        } finally {
            ThemePacks.refuseExit(false);
            System.clearProperty("robolectric.bindRealServices");
        }
        // The desktop draws the new theme's icon, also once restarted, and the app's own under the default theme.
        await(() -> notesIcon().contains("/ocean/" + NOTES_ICON));
        home.pause().stop().destroy();
        // A newly started desktop must read the new theme on start, not only from the change
        // broadcast.
        home = TestApps.startHome("Notes");
        assertTrue(notesIcon(), notesIcon().contains("/ocean/" + NOTES_ICON));
        manager.applyTheme(app, "0", true, true, false, false, true);
        // Under the default theme no icon path contains the Notes key, so the app's own icon is
        // drawn; phoneDrawn waits for the redraw.
        await(() -> !notesIcon().contains(NOTES_ICON) && phoneDrawn());
    }
}
