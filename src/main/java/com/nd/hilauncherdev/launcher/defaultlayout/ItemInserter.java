/*
 * Static helpers that each write a single 1x1 desktop row into the launcher table, or turn a theme
 * key into a launch intent. Each insert fills container, screen, cell bounds, title, itemType and
 * intent URI, then calls db.insert.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

/**
 * the helper of the {@link LayoutSource}
 */
class ItemInserter {

    /**
     * Stores an empty title and an intent built from the component, so the row needs no label
     * lookup.
     */
    static void insertComponentItem(Context context, SQLiteDatabase db, ComponentName componentName,
                                    int screen, int cellX, int cellY) {
        final ContentValues values = new ContentValues();

        values.put("container", -100);
        values.put("screen", screen);
        setCellBounds(values, cellX, cellY, 1, 1);
        values.put("title", "");
        values.put("itemType", 0);
        values.put("intent",
                AppInstallChecker.createLaunchIntent(componentName).toUri(0));

        db.insert(LauncherProvider.TABLE_NAME, null, values);
    }

    /**
     * Writes the same four column names as BaseLayout.setCellBounds.
     */
    static void setCellBounds(ContentValues values, int cellX, int cellY,
                              int spanX, int spanY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    /**
     * Note the parameter order: the row comes before the column. The title is the label the caller
     * resolved.
     */
    static void insertIntentItem(final SQLiteDatabase db, final int cellY, final int cellX,
                                 final Intent intent, String resolveLabel, int screen) {
        final ContentValues values = new ContentValues();
        values.put("container", -100);
        values.put("screen", screen);
        values.put("title", resolveLabel);
        setCellBounds(values, cellX, cellY, 1, 1);
        values.put("itemType", 0);
        values.put("intent", intent.toUri(0));
        db.insert(LauncherProvider.TABLE_NAME, null, values);
    }

    /**
     * Returns null when the theme resolver has no component for the key, and callers then skip
     * that slot.
     */
    static Intent resolveIntentByKey(String key) {
        final ComponentName c = ThemeComponentResolver.getInstance().getComponent(key);
        return c == null ? null : AppInstallChecker.createLaunchIntent(c);
    }
}
