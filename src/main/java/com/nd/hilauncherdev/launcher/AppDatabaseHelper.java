/*
 * Opens the launcher database under the provider's name and version and creates the favorites
 * table from its schema. On first creation it seeds a default desktop, but only when the
 * visibility table is empty. The default desktop is written in two steps: screen entries first,
 * then the items from whatever layout source the factory returns.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.defaultlayout.LayoutFactory;
import com.nd.hilauncherdev.launcher.defaultlayout.LayoutSource;
import com.nd.hilauncherdev.launcher.model.LauncherDatabaseHelper;

import java.util.List;

public class AppDatabaseHelper extends LauncherDatabaseHelper {

    private Context context;

    public AppDatabaseHelper(Context context) {
        super(context, LauncherProvider.DATABASE_NAME, null, LauncherProvider.DATABASE_VERSION);
        this.context = context;
        setCreateSql(LauncherProvider.favoritesTableSchema);
    }

    @Override
    public void onCreateExtra(SQLiteDatabase db) {
        // A count of zero or less means nothing was seeded yet, so a table that already has
        // entries is left untouched.
        if (AppVisibility.countEntries(db) <= 0) {
            populateDefaultWorkspace(db);
        }
    }

    public void populateDefaultWorkspace(SQLiteDatabase db) {
        LayoutSource layoutSource = LayoutFactory.create();
        List itemList = null;
        if (layoutSource != null) {
            // With no layout source, itemList stays null and is still handed to insertItems.
            itemList = layoutSource.buildItems(context, db, getAppWidgetHost());
        }

        AppVisibility.insertEntries(db, getAppWidgetHost(), LauncherConfig.getScreenCount());
        AppVisibility.insertItems(db, context, itemList);
    }
}
