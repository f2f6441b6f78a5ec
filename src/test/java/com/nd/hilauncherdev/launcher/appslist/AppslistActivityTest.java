/*
 * Installs three apps, starts the home launcher, then installs a fourth and hands its
 * package-added intent straight to the change receiver. The all-apps list is then expected to show
 * that latest install first and the other apps in alphabetic order. rows walks each adapter row's
 * view tree to read the visible icons' names, and search types into the search box and polls the
 * results grid until it changes. The test ends by tapping a search result and reading which
 * activity the application was asked to start.
 */
package com.nd.hilauncherdev.launcher.appslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.ApplicationChangeReceiver;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;
import com.nd.hilauncherdev.launcher.appslist.view.BubbleTextView;
import com.nd.hilauncherdev.testing.TestApps;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** All apps: the launchable apps A to Z after the recent installs; letters and pinyin filter; a tap launches. */
@RunWith(RobolectricTestRunner.class)
public class AppslistActivityTest {

    private ActivityController<Launcher> launcher;

    @After
    public void stop() {
        // The calls follow the activity lifecycle order: pause, then stop, then destroy.
        launcher.pause().stop().destroy();
    }

    /** The names on the list's rows, in order. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter inflate a fresh row for each
            // position, so no recycled row is read twice. One row may hold several icons, which
            // collect gathers.
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            collect(row, names);
        }
        return names;
    }

    /**
     * Depth-first, in child order, so names come out in the order the row lays them out. Each
     * visible BubbleTextView must carry an AppSearchItem tag, or the cast throws.
     */
    private static void collect(ViewGroup group, List<String> names) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Icons that are not VISIBLE are left out, so only the names a user can see are
            // counted.
            if (child instanceof BubbleTextView && child.getVisibility() == View.VISIBLE) {
                names.add(((AppSearchItem) child.getTag()).getName());
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, names);
            }
        }
    }

    /** Types the keyword and waits for the results grid to change; returns the names it shows. */
    private static List<String> search(AppslistActivity screen, String keyword) throws Exception {
        GridView grid = screen.findViewById(R.id.allapps_search_grid);
        // The grid's contents before typing; the loop below waits until they differ from this.
        List<String> before = shown(grid);
        ((EditText) screen.findViewById(R.id.allapps_search_edit)).setText(keyword);
        // Up to 300 rounds of a 10 ms sleep plus a drain of the main looper, about 3 seconds. If
        // the results never change, for example two queries with the same matches, the loop runs
        // to its limit and returns the unchanged list. "qqqq" after "wx" changes the grid from
        // [微信] to [], so it stops early.
        for (int i = 0; i < 300 && shown(grid).equals(before); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shown(grid);
    }

    private static List<String> shown(GridView grid) {
        List<String> names = new ArrayList<>();
        // With no adapter yet, the list stays empty.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((AppSearchItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void listsAppsAToZAfterRecentInstallsFiltersAndLaunches() throws Exception {
        // These three are installed before the launcher starts, so they are part of its first
        // load.
        TestApps.install("test.zebra", "Zebra");
        TestApps.install("test.apple", "Apple");
        TestApps.install("test.weixin", "微信");
        launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Installed after the launcher is up, so it is the most recent install and belongs at the
        // top of the list.
        TestApps.install("test.mango", "Mango");
        // The manifest's receiver of PACKAGE_ADDED (Robolectric delivers no system broadcast to it).
        new ApplicationChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "test.mango", null)));
        // Runs whatever the receiver posted to the main thread before the apps screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        AppslistActivity screen = Robolectric.buildActivity(AppslistActivity.class).setup().get();
        List<String> names = rows(screen.findViewById(R.id.allapps_listview));
        System.out.println("rows: " + names);
        // The latest install leads; then "Apple" must come before "Zebra", and the Chinese name
        // must follow "Mango".
        assertEquals("Mango", names.get(0));
        assertTrue(names.indexOf("Apple") < names.indexOf("Zebra"));
        assertTrue(names.indexOf("微信") > names.indexOf("Mango"));

        // "zeb" matches by letters; "wx" is expected to match 微信 through its pinyin.
        assertEquals(List.of("Zebra"), search(screen, "zeb"));
        assertEquals(List.of("微信"), search(screen, "wx"));
        assertEquals(List.of(), search(screen, "qqqq"));
        List<String> found = search(screen, "apple");
        GridView grid = screen.findViewById(R.id.allapps_search_grid);
        // The clicked view is the one at Apple's index in the names the grid showed, so it is the
        // Apple cell.
        grid.getAdapter().getView(found.indexOf("Apple"), null, grid).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is expected to name the activity class declared for the installed
        // test.apple package.
        assertEquals("test.apple.MainActivity", started.getComponent().getClassName());
    }
}
