/*
 * Fills the launcher provider with six rows, installs recording callbacks on the application's
 * model, runs its loader, and checks both the bind order and which rows remain. bindItemsAt
 * appends "screen:title" per item, finishBinding sets the flag the poll loop waits for, and
 * clearWorkspace empties the record. The other callbacks do nothing.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.model.LauncherSettings;
import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.testing.TestApps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LauncherModel's loader reads the provider's rows and binds them, screen by screen, to its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelLoaderTest {

    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Inserts one 1x1 row of itemType 0 in container -100. A null component leaves the intent
     * column null; otherwise the launch intent is stored as a URI string.
     */
    private void add(String title, ComponentName app, int screen, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("intent", app == null ? null : AppInstallChecker.createLaunchIntent(app).toUri(0));
        values.put("container", -100);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("itemType", 0);
        resolver.insert(LauncherSettings.getContentUri(), values);
    }

    @Test
    public void loaderBindsTheProvidersItemsInScreenOrder() throws Exception {
        // Empties the provider so only the rows below are loaded.
        resolver.delete(LauncherSettings.getContentUri(), null, null);
        ComponentName notes = TestApps.install("com.example.notes", "Notes");
        ComponentName maps = TestApps.install("com.example.maps", "Maps");
        add("Notes", notes, 2, 0, 0);
        add("Maps", maps, 0, 3, 1);
        add("Clock", notes, 0, 1, 4);
        add("Mail", maps, 1, 2, 2);
        // A component of a package that was never installed, and below a row with no intent: the
        // two rows the model must drop.
        add("Gone", new ComponentName("com.example.gone", "com.example.gone.Main"), 0, 0, 0);
        add("Broken", null, 1, 0, 0);

        final List<String> bound = new ArrayList<String>();
        // A one-element array so the anonymous callbacks can set it.
        final boolean[] finished = {false};
        app.launcherModel.callbacks = new LauncherCallbacks() {
            public void clearWorkspace() {
                bound.clear();
            }

            public void bindItem(LauncherAppWidgetInfo item) {
            }

            // Records each item in the half-open range begin to end; every item is read as an
            // AppInfo.
            public void bindItemsAt(List items, int begin, int end) {
                for (Object item : items.subList(begin, end)) {
                    bound.add(((ItemInfo) item).screen + ":" + ((AppInfo) item).title);
                }
            }

            public void removeItemsForPackage(List items, String packageNames) {
            }

            public void bindPackageItems(List items, String packageNames) {
            }

            public void onPackageRemoved(String packageName) {
            }

            public boolean isBindingComplete() {
                return false;
            }

            public void finishBinding() {
                finished[0] = true;
            }
        };
        app.launcherModel.startLoader(app, true, false, false);
        // Polls up to 500 times, each a 10 ms real sleep then running whatever is due on the main
        // looper.
        for (int i = 0; i < 500 && !finished[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished[0]);
        // Screens come out ascending. Within screen 0, Maps (cell 3,1) precedes Clock (1,4), which
        // matches both insert order and row order. Gone and Broken are never bound.
        assertEquals(Arrays.asList("0:Maps", "0:Clock", "1:Mail", "2:Notes"), bound);
        // rows the model cannot build (app gone, no intent) are dropped from the provider
        Cursor c = resolver.query(LauncherSettings.getContentUri(), null, null, null, null);
        // Six rows inserted, four kept.
        assertEquals(4, c.getCount());
        c.close();
    }
}
