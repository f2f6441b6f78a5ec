/*
 * Uses the launcher's item provider only through a ContentResolver. It checks the default rows the
 * provider holds after apps are installed, the insert, update and delete round trip with change
 * notifications, and the URIs it refuses. rows() turns a query into comparable strings so each
 * assertion matches whole rows.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.model.LauncherSettings;
import com.nd.hilauncherdev.testing.TestApps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The desktop items provider, content://com.nd.android.launcher2.settings/com.nd.hilauncherdev/favorites. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Rows as "title|container|screen|cellX,cellY|itemType|component", in insert order. */
    private List<String> rows(String selection) {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(LauncherSettings.getContentUri(),
                new String[]{"title", "intent", "container", "screen", "cellX", "cellY", "itemType"},
                selection, null, "_id");
        while (c.moveToNext()) {
            String intent = c.getString(1);
            // The component is cut from the stored intent URI between "component=" (10 characters)
            // and the next ';'. For example, "...;component=com.a/.B;end" gives "com.a/.B". Rows
            // with no intent or no component get an empty field.
            int at = intent == null ? -1 : intent.indexOf("component=");
            rows.add(c.getString(0) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|" + c.getInt(4) + ","
                    + c.getInt(5) + "|" + c.getInt(6) + "|"
                    + (at < 0 ? "" : intent.substring(at + 10, intent.indexOf(';', at))));
        }
        c.close();
        return rows;
    }

    /**
     * Adds another activity to an already installed package unless it is already there.
     */
    private static void addActivity(String pkg, String cls) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(pkg, cls));
    }

    @Test
    public void firstStartFillsTheDefaultDesktopFromInstalledApps() {
        // Every app is installed before the first query, so the default rows can draw on them.
        TestApps.install("com.android.camera", "Camera");
        addActivity("com.android.camera", "com.android.camera.Camera");
        addActivity("com.android.camera", "com.android.camera.GalleryPicker");
        TestApps.install("com.android.calculator2", "Calculator");
        addActivity("com.android.calculator2", "com.android.calculator2.Calculator");
        TestApps.install("com.whatsapp", "WhatsApp");
        TestApps.install("com.android.mms", "Messaging");
        addActivity("com.android.mms", "com.android.mms.ui.ConversationList");

        List<String> desktop = rows("container = -100");
        assertTrue(desktop.toString(), desktop.containsAll(Arrays.asList(
                "|-100|0|2,2|0|com.android.camera/.Camera",
                "|-100|0|3,2|0|com.android.camera/.GalleryPicker",
                "Phone|-100|0|3,3|2015|",
                "Tools|-100|0|2,3|2|",
                "WhatsApp|-100|0|0,3|0|com.whatsapp/.MainActivity")));
        // the second quick cell goes to an installed app not placed yet
        assertTrue(desktop.toString(), desktop.get(desktop.size() - 2).startsWith("|-100|0|1,3|0|"));
        // The -101 container must hold exactly this one row.
        assertEquals(Arrays.asList("|-101|0|0,0|0|com.android.mms/.ui.ConversationList"), rows("container = -101"));
        // The subquery yields the folder row's id, so this lists that folder's contents; if
        // several rows match, SQLite compares against the first.
        List<String> folder = rows("container = (select _id from favorites where itemType = 2)");
        assertEquals(8, folder.size());
        assertTrue(folder.get(0), folder.get(0).endsWith("|0|1,1|0|com.android.calculator2/.Calculator"));
        assertTrue(folder.get(4), folder.get(4).startsWith("Screenshot|") && folder.get(4).endsWith("|4|1,1|2015|"));
    }

    @Test
    public void insertQueryUpdateDeleteThroughTheResolver() {
        // Row count before, to check that the delete restores it.
        int before = rows(null).size();
        final List<Uri> changes = new ArrayList<Uri>();
        // Registered with descendants true, so changes on item URIs are counted too.
        resolver.registerContentObserver(LauncherSettings.getContentUri(), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        ContentValues values = new ContentValues();
        values.put("title", "Notes");
        values.put("container", -100);
        values.put("screen", 2);
        values.put("cellX", 1);
        values.put("cellY", 4);
        values.put("itemType", 1);
        // Columns not given keep their defaults; no intent is set, so the component field reads
        // empty.
        Uri row = resolver.insert(LauncherSettings.getContentUri(), values);
        long id = ContentUris.parseId(row);
        assertEquals(Arrays.asList("Notes|-100|2|1,4|1|"), rows("_id = " + id));

        values.clear();
        values.put("screen", 3);
        assertEquals(1, resolver.update(LauncherSettings.getItemUri(id, true), values, null, null));
        assertEquals(Arrays.asList("Notes|-100|3|1,4|1|"), rows("_id = " + id));
        // The insert and the notifying update each produced one change.
        assertEquals(2, changes.size());

        // notify=false keeps observers out of it
        values.put("screen", 4);
        // The update still reports one row changed; only the notification is left out.
        assertEquals(1, resolver.update(LauncherSettings.getItemUri(id, false), values, null, null));
        assertEquals(2, changes.size());

        // Deletes through the table URI with the _id as a selection argument.
        assertEquals(1, resolver.delete(LauncherSettings.getContentUri(), "_id = ?", new String[]{"" + id}));
        assertEquals(before, rows(null).size());
        // The row is already gone, so deleting by its item URI affects 0 rows.
        assertEquals(0, resolver.delete(LauncherSettings.getItemUri(id, true), null, null));
    }

    @Test
    public void anItemUriTakesNoWhereClauseAndOtherPathsAreRefused() {
        try {
            // An item URI already names its row, so any extra where clause is refused.
            resolver.delete(LauncherSettings.getItemUri(1, true), "screen = 0", null);
            // Reached only if delete returned normally; an AssertionError is not caught by the
            // clause below.
            throw new AssertionError("where clause on an item uri");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // A path with the single segment favorites is refused with IllegalArgumentException.
            resolver.query(Uri.parse("content://com.nd.android.launcher2.settings/favorites"), null, null, null, null);
            throw new AssertionError("one-segment path");
        } catch (IllegalArgumentException expected) {
        }
    }
}
