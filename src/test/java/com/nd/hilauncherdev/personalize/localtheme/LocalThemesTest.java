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
import com.nd.hilauncherdev.personalize.ThemeShopLocalMainActivity;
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

/** Local themes: listed with the default first; the current and default can't be deleted; delete; apply. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ThemeManager manager = ThemeManager.getInstance();
    private ActivityController<ThemeShopLocalMainActivity> controller;

    @Before
    public void installTwoThemes() throws Exception {
        FileUtils.deleteDirectory(DataConstants.THEME_DIR);
        for (String name : new String[]{"ocean", "sand"}) {
            File zip = new File(app.getCacheDir(), name + ".zip");
            Files.write(zip.toPath(), ThemePacks.theme(name, "preview.jpg", ThemePacks.png(4, 6)));
            assertEquals(name, manager.installApt(zip.getPath()));
        }
        manager.applyTheme(app, "sand", true, true, false, false, true);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        manager.applyTheme(app, "0", true, true, false, false, true);
    }

    @Test
    public void listsThemesAndDeletesOnlyADeletableOne() throws Exception {
        ActivityController<ThemeShopLocalMainActivity> main = Robolectric.buildActivity(ThemeShopLocalMainActivity.class).setup();
        controller = main;
        LocalThemeManagerView page = (LocalThemeManagerView) ((MyPhoneViewPager) main.get().findViewById(R.id.tabPager)).getChildAt(0);
        await(() -> page.adapter != null && page.adapter.getCount() == 3);

        main.get().enterEditMode();
        for (int position = 0; position < 3; position++) {
            page.onItemClick(page.gridView, page.adapter.getView(position, null, page.gridView), position, position);
        }
        // The default (0) and the current theme (sand) refuse; ocean is selected and deleted.
        assertEquals(app.getString(R.string.theme_manage_can_not_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.selectedCount);
        page.deleteSelected();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        await(() -> !manager.isThemeInstalled(app, "ocean"));
        assertTrue(manager.isThemeInstalled(app, "sand"));
        await(() -> page.adapter.getCount() == 2);
    }

    @Test
    public void aThemeOpenedFromTheListIsAppliedFromItsDetail() throws Exception {
        ActivityController<ThemeShopLocalMainActivity> main = Robolectric.buildActivity(ThemeShopLocalMainActivity.class).setup();
        controller = main;
        LocalThemeManagerView page = (LocalThemeManagerView) ((MyPhoneViewPager) main.get().findViewById(R.id.tabPager)).getChildAt(0);
        await(() -> page.adapter != null && page.adapter.getCount() == 3);
        Intent detail = null;
        for (int position = 0; position < 3 && (detail == null || !"ocean".equals(detail.getStringExtra("themeId"))); position++) {
            page.onItemClick(page.gridView, page.adapter.getView(position, null, page.gridView), position, position);
            detail = shadowOf(main.get()).getNextStartedActivity();
        }
        LocalThemeDetailActivity activity = Robolectric.buildActivity(LocalThemeDetailActivity.class, detail).setup().get();

        // The shop's screens close and the process is asked to end once the theme is applied.
        System.setProperty("robolectric.bindRealServices", "true");
        ThemePacks.refuseExit(true);
        try {
            ThemePacks.pressApply(activity.findViewById(R.id.statusText),
                    () -> ThemePacks.exitCalled && "ocean".equals(manager.getCurrentThemeId()));
            assertTrue(ThemePacks.exitCalled);
            assertEquals("ocean", manager.getCurrentThemeId());
            assertTrue(shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(intent -> ThemeConstants.ACTION_THEME_CHANGE.equals(intent.getAction())));
        } finally {
            ThemePacks.refuseExit(false);
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
