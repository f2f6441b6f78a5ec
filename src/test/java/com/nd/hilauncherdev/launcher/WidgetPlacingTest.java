/*
 * Checks under Robolectric how widgets reach the desktop: the weather widget present at start,
 * built-in widgets picked from the edit panel, and a system widget that goes through the pick and
 * configure activities. It also checks that the effects panel fills each tab and that BACK and
 * HOME leave edit mode. widget() scans every screen for a widget item of a given type.
 * pickFromPanel() goes from the home menu to the edit panel and clicks an entry, and each test
 * then asserts on the placed view, its item and the edit-mode state. ShadowProcessMemory is active
 * for every test in the class.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.testing.ShadowProcessMemory;
import com.nd.hilauncherdev.testing.TestApps;
import com.nd.hilauncherdev.widget.WidgetInfo;
import com.nd.hilauncherdev.widget.weather.WeatherWidgetView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Widgets on the home screen: the default weather widget, the edit panel's built-in ones, a system one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessMemory.class)
public class WidgetPlacingTest {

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
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The view on the desktop whose item has itemType, or null. */
    private View widget(int itemType) {
        ScreenViewGroup workspace = launcher.getWorkspace();
        for (int s = 0; s < workspace.getChildCount(); s++) {
            ViewGroup screen = (ViewGroup) workspace.getChildAt(s);
            for (int i = 0; i < screen.getChildCount(); i++) {
                Object tag = screen.getChildAt(i).getTag();
                // Only LauncherAppWidgetInfo tags match, and the first match in screen order wins,
                // so with two widgets of one type the one on the lower screen is returned.
                if (tag instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) tag).itemType == itemType) {
                    return screen.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Opens the home menu's Widgets item and clicks the panel's entry named idName (null: the system entry). */
    private void pickFromPanel(String idName) {
        launcher.showHomeMenu();
        idle();
        // Drains every started-for-result activity so that later reads of the next started
        // activity see only what the panel click starts.
        while (shadowOf(launcher).getNextStartedActivityForResult() != null) {
            // drop what the start opened (the readme)
        }
        launcher.getHomeMenu().findViewById(R.id.launcher_menu_widget).performClick();
        idle();
        // Checking edit mode and the panel first makes a failure point at the menu step rather
        // than at the entry search.
        assertTrue(launcher.getWorkspace().isEditMode());
        assertTrue(launcher.editView.isShown());
        ViewGroup sliding = (ViewGroup) launcher.editView.findViewById(R.id.launcher_edit_sliding_view);
        // Pages and their entries are searched in order, and the first match is clicked, after
        // which the method returns.
        for (int p = 0; p < sliding.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) sliding.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                Object entry = page.getChildAt(i).getTag();
                // The system entry comes first and its view carries no entry.
                if (idName == null ? p == 0 && i == 0
                        : entry instanceof WidgetInfo && idName.equals(((WidgetInfo) entry).getIdName())) {
                    page.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
        }
        // Reached only when no page held the entry, failing the test with the id name.
        throw new AssertionError("no panel entry " + idName);
    }

    @Test
    public void defaultWeatherAndPanelWidgetsShowOnTheDesktop() {
        // The desktop that start-up builds already shows the weather widget view.
        assertTrue(widget(2032) instanceof WeatherWidgetView);

        // names[i] pairs with types[i]: the panel entry picked by id name and the itemType the
        // placed view's item must carry.
        String[] names = {"widget_weather_view_4x1", "widget_wallpaper_1x1", "widget_memory_clean_1x1",
                "widget_search_4x1", "widget_switch_view", "widget_battery_4x1"};
        int[] types = {2035, 2025, 2024, 2033, 2034, 2019};
        ScreenViewGroup workspace = launcher.getWorkspace();
        // The home screen under the weather widget has no free row: the search bar does not fit.
        workspace.setCurrentScreen(workspace.getDefaultScreen());
        pickFromPanel("widget_search_4x1");
        assertNull(widget(2033));
        // A widget that does not fit is not placed; the latest toast says so and edit mode stays
        // on, unlike a successful placement.
        assertEquals(launcher.getString(R.string.doesnt_fit_on_this_page_screen), ShadowToast.getTextOfLatestToast());
        assertTrue(workspace.isEditMode());
        for (int i = 0; i < names.length; i++) {
            // Spreads picks over screens 1 to count - 1 and never screen 0; with 4 screens, i = 0
            // to 5 gives screens 1, 2, 3, 1, 2, 3.
            workspace.setCurrentScreen(1 + i % (workspace.getChildCount() - 1));
            pickFromPanel(names[i]);
            View placed = widget(types[i]);
            assertNotNull(names[i], placed);
            assertTrue(placed.getParent() instanceof CellLayout);
            assertTrue(((LauncherAppWidgetInfo) placed.getTag()).itemId > 0);
            // Each successful placement ends edit mode, so the next pickFromPanel must enter it
            // again from the menu.
            assertTrue(!workspace.isEditMode());
        }
    }

    /**
     * Enters edit mode through the home menu's effects item; the dock is hidden while the edit
     * panel shows.
     */
    private void openEffects() {
        launcher.showHomeMenu();
        idle();
        launcher.getHomeMenu().findViewById(R.id.launcher_menu_effect).performClick();
        idle();
        assertTrue(launcher.getWorkspace().isEditMode());
        assertTrue(launcher.editView.isShown());
        assertFalse(launcher.getDockbar().isShown());
    }

    /**
     * Idles first so the exit's posted work settles before checking that the panel is gone and the
     * dock and light bar are back.
     */
    private void assertLeftEditMode() {
        idle();
        assertFalse(launcher.getWorkspace().isEditMode());
        assertFalse(launcher.editView.isShown());
        assertTrue(launcher.getDockbar().isShown());
        assertTrue(launcher.lightBar.isShown());
    }

    @Test
    public void effectsItemOpensThePanelOnTheEffectsAndEachTabFills() {
        openEffects();
        ViewGroup sliding = (ViewGroup) launcher.editView.findViewById(R.id.launcher_edit_sliding_view);
        // The panel opened by the effects item must list at least one entry per name in the screen
        // effects array.
        assertTrue(entries(sliding) >= launcher.getResources().getStringArray(R.array.settings_common_effects_screen_array).length);
        // Each tab click refills the same sliding view, so counting it again measures the new tab.
        for (int tab : new int[] {R.id.launcher_edit_tab_theme, R.id.launcher_edit_tab_wallpaper, R.id.launcher_edit_tab_widget}) {
            launcher.editView.findViewById(tab).performClick();
            idle();
            assertTrue(entries(sliding) > 0);
        }

        // BACK, and HOME after opening it again, end edit mode with the panel gone and the dock back.
        TestApps.press(launcher, KeyEvent.KEYCODE_BACK);
        assertLeftEditMode();
        openEffects();
        // Delivering a HOME intent to the running activity acts like pressing Home while it is in
        // front.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertLeftEditMode();
    }

    /**
     * Total entries over all pages; pages of 8 and 3 give 11.
     */
    private static int entries(ViewGroup sliding) {
        int count = 0;
        for (int p = 0; p < sliding.getChildCount(); p++) {
            count += ((ViewGroup) sliding.getChildAt(p)).getChildCount();
        }
        return count;
    }

    @Test
    public void systemWidgetGoesPickConfigurePlace() {
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        // A provider registered with the shadow AppWidgetManager; because it names a configure
        // component, the launcher is expected to open that activity after the pick.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        provider.configure = new ComponentName("com.example.clock", "com.example.clock.Configure");
        provider.label = "Clock (2x1)";
        // The test expects these minimum sizes, matching the label, to become a 2 by 1 span on the
        // desktop.
        provider.minWidth = 100;
        provider.minHeight = 40;
        shadowOf(manager).addInstalledProvider(provider);

        // Screen 1 for the first widget and screen 2 for the second, so each lands on its own
        // screen.
        launcher.getWorkspace().setCurrentScreen(1);
        pickFromPanel(null);
        ShadowActivity shadow = shadowOf(launcher);
        // The system entry starts ACTION_APPWIDGET_PICK for result, carrying the widget id the
        // launcher allocated.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The system picker would bind the chosen id to a provider; the test does that binding
        // itself, then returns RESULT_OK with the same id.
        shadowOf(manager).bindAppWidgetId(id, provider.provider);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));

        // Since the provider has a configure component, the next activity started for result is
        // that configure screen.
        Intent configure = shadow.getNextStartedActivityForResult().intent;
        assertEquals(provider.configure, configure.getComponent());
        shadow.receiveResult(configure, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        View placed = widget(4);
        assertNotNull(placed);
        LauncherAppWidgetInfo item = (LauncherAppWidgetInfo) placed.getTag();
        assertEquals(id, item.appWidgetId);
        // Comparing as strings makes a failure show both spans, such as 2x1 against 4x1.
        assertEquals(2 + "x" + 1, item.spanX + "x" + item.spanY);

        // A widget without a configure screen is placed right after the pick.
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.NoteWidget");
        // With configure null, the pick's result alone should place the widget.
        provider.configure = null;
        shadowOf(manager).addInstalledProvider(provider);
        launcher.getWorkspace().setCurrentScreen(2);
        pickFromPanel(null);
        pick = shadow.getNextStartedActivityForResult().intent;
        int noteId = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(manager).bindAppWidgetId(noteId, provider.provider);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, noteId));
        idle();
        // No configure activity was started for the provider without one.
        assertNull(shadow.getNextStartedActivityForResult());
        CellLayout screen = launcher.getWorkspace().getCellLayoutAt(2);
        // The newest child of screen 2 is taken as the widget just placed.
        assertEquals(noteId, ((LauncherAppWidgetInfo) screen.getChildAt(screen.getChildCount() - 1).getTag()).appWidgetId);
    }
}
