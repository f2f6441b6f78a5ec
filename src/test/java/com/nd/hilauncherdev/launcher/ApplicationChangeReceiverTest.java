/*
 * Sends package-added and package-removed broadcasts to ApplicationChangeReceiver and checks the
 * desktop rows stored for the package and the list InstalledPackageStore keeps. Each test first
 * resets the two singletons, installs a test app, sends the broadcast and runs the main looper so
 * the receiver's work completes. It then reads the rows whose intent names the package. The second
 * test seeds a category folder row and an app_items row so the added app is filed into that
 * folder.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.util.Md5Digest;
import com.nd.hilauncherdev.launcher.appsdb.AppsDbHelper;
import com.nd.hilauncherdev.launcher.appslist.model.InstalledPackageStore;
import com.nd.hilauncherdev.launcher.category.AppCategoryManager;
import com.nd.hilauncherdev.launcher.model.LauncherSettings;
import com.nd.hilauncherdev.testing.TestApps;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** PACKAGE_ADDED / PACKAGE_REMOVED reach ApplicationChangeReceiver as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationChangeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Both singletons keep the context (and files) of the test that made them. */
    @Before
    public void freshSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[]{InstalledPackageStore.class, AppCategoryManager.class}) {
            // Nulling the static instance field makes the next getInstance build a new one with
            // this test's context.
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }

    /**
     * Robolectric registers the manifest's receivers with their actions only (no data scheme), so the
     * package: intent is addressed to the receiver the manifest names.
     */
    private void send(String action, String pkg, boolean replacing) {
        // The data is a package: URI carrying the package name, and EXTRA_REPLACING tells the
        // removal half of an update apart from a real removal.
        app.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null))
                .setClassName(app, ApplicationChangeReceiver.class.getName())
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        // Runs the receiver and whatever it posts to the main looper before the test reads the
        // database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Desktop rows whose intent names the package, as "title|container|itemType". */
    private String itemsOf(String pkg) {
        Cursor c = app.getContentResolver().query(LauncherSettings.getContentUri(),
                new String[]{"title", "container", "itemType"}, "intent like ?",
                new String[]{"%component=" + pkg + "/%"}, null);
        StringBuilder items = new StringBuilder();
        while (c.moveToNext()) {
            // Each row becomes title|container|itemType followed by ';', so an empty string means
            // no rows.
            items.append(c.getString(0)).append('|').append(c.getInt(1)).append('|').append(c.getInt(2)).append(';');
        }
        c.close();
        return items.toString();
    }

    @Test
    public void anAddedAppIsPlacedAndRememberedAndARemovedOneIsTakenAway() {
        TestApps.install("com.example.notes", "Notes");
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        // A single desktop row: container -100 and itemType 0.
        assertEquals("Notes|-100|0;", itemsOf("com.example.notes"));
        assertArrayEquals(new String[]{"com.example.notes"}, InstalledPackageStore.getInstance().getInstalledPackages());

        // the removal half of an update keeps the app where it is
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
        assertEquals("Notes|-100|0;", itemsOf("com.example.notes"));
        assertArrayEquals(new String[]{"com.example.notes"}, InstalledPackageStore.getInstance().getInstalledPackages());

        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", false);
        assertEquals("", itemsOf("com.example.notes"));
        // After a real removal the store reports an array holding one empty string.
        assertArrayEquals(new String[]{""}, InstalledPackageStore.getInstance().getInstalledPackages());
    }

    @Test
    public void anAddedAppOfAKnownCategoryGoesIntoThatCategorysFolder() {
        // A desktop folder row (itemType 2) whose iconResource carries category 7, the same
        // category as the app_items row below.
        ContentValues folder = new ContentValues();
        folder.put("title", "Tools");
        folder.put("itemType", 2);
        folder.put("container", -100);
        folder.put("iconResource", "7");
        long folderId = ContentUris.parseId(app.getContentResolver().insert(LauncherSettings.getContentUri(), folder));
        AppsDbHelper apps = new AppsDbHelper(app);
        // app_items keys apps by the MD5 of the package name, so the row stores md5String of it
        // with category 7.
        apps.getWritableDatabase().execSQL("insert into app_items (package, category) values (?, 7)",
                new Object[]{Md5Digest.md5String("com.example.torch")});
        apps.close();

        TestApps.install("com.example.torch", "Torch");
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.torch", false);
        // The new app's row has the folder's id as its container instead of -100.
        assertEquals("Torch|" + folderId + "|0;", itemsOf("com.example.torch"));
    }
}
