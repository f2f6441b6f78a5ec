/*
 * Writes a default desktop into the launcher table and returns the components it placed.
 * populateDefaults runs fixed steps in order: camera and gallery resolved through the theme
 * resolver, a dialer shortcut, up to two quick-launch apps, and a tools folder. It then uses
 * installed apps to fill any cells left empty, and adds a store shortcut on the next screen for
 * channel type 1. A step that cannot fill its cell records it in pendingPoints. Components that
 * are placed go into insertedComponents, which addInstalledApps reads so it does not place the
 * same component twice.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.nd.hilauncherdev.kitset.util.AppFilter;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.launcher.AppVisibility;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.ShortcutFactory;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.personalize.theme.model.ThemeDefaults;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultWorkspaceLayout extends BaseLayout {
    // cells left free because no themed component was found for them
    private List pendingPoints = new ArrayList();

    // components already placed in the layout
    private List insertedComponents = new ArrayList();
    /**
     * {@inheritDoc}
     */
    @Override
    public List buildItems(Context context, SQLiteDatabase db,
                           AppWidgetHost appWidgetHost) {
        // Returns the same list that the population steps fill, so the caller sees every component
        // recorded, including the folder's apps.
        populateDefaults(context, db);

        return insertedComponents;
    }

    private void populateDefaults(Context context, SQLiteDatabase db) {
        // 相机
        insertCameraItem(context, db);

        // 相册
        insertGalleryItem(context, db);

        // 电话
        insertPhoneShortcut(context, db);

        // Must run before addInstalledApps, because it queues its unfilled slots in pendingPoints
        // after the camera and gallery cells.
        insertQuickIntents(context, db);

        // 工具文件夹
        insertFolderWithApps(context, db, baseCell(2), shiftCell(3));
        // Runs after every fixed step so that pendingPoints and insertedComponents are complete.
        // For example, if the gallery is not resolved and only one quick app is found, two cells
        // are left for installed apps.
        addInstalledApps(context, db);

        if (ChannelLoader.channelType == 1) {
            insertSecondaryShortcut(context, db);
        }
    }

    /**
     * Fills the pending cells with the device's main activities, in the order the query returns
     * them. It skips activities that AppFilter rejects, that are already placed, or that are
     * hidden.
     */
    private void addInstalledApps(Context context, SQLiteDatabase db) {
        try {
            // With no pending cell, the package manager is not queried at all.
            if (pendingPoints.size() > 0) {
                final List<ComponentName> newComponents = new ArrayList<ComponentName>();
                Iterator iterator = AppInstallChecker.queryMainActivities(context.getPackageManager()).iterator();
                while (iterator.hasNext()) {
                    final ResolveInfo info = (ResolveInfo) iterator.next();
                    // Stops scanning once there is one candidate for each pending cell.
                    if (newComponents.size() >= pendingPoints.size()) {
                        break;
                    }
                    final String packageName = info.activityInfo.packageName;
                    final String name = info.activityInfo.name;
                    final ComponentName component = new ComponentName(packageName, name);

                    // skip if not launchable
                    if (!isLaunchable(context, info)) {
                        continue;
                    }

                    // skip if has been added
                    if (insertedComponents.contains(component)) {
                        continue;
                    }

                    // skip if hidden
                    if (AppVisibility.isHidden(packageName, name)) {
                        continue;
                    }
                    newComponents.add(component);
                }

                // All or nothing: when fewer candidates than pending cells are found, for example
                // 3 cells but 2 apps, no cell is filled.
                if (pendingPoints.size() == newComponents.size()) {
                    for (int i = 0; i < pendingPoints.size(); i++) {
                        final ComponentName c = newComponents.get(i);
                        // Candidates map to cells by index. Points were queued camera, then
                        // gallery, then quick slots, so the first app found takes the earliest
                        // queued cell.
                        final int cellX = ((Point) pendingPoints.get(i)).x;
                        final int cellY = ((Point) pendingPoints.get(i)).y;
                        ItemInserter.insertComponentItem(context, db, c, defaultScreen, cellX, cellY);
                        insertedComponents.add(c);
                    }
                }
            }
        } catch (Exception e) {
            // An exception part-way through the inserts is printed and swallowed, and rows already
            // written stay in the table.
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null ResolveInfo or a null activityInfo; otherwise AppFilter decides
     * from the application info.
     */
    private boolean isLaunchable(Context context, ResolveInfo info) {
        boolean isLaunchable = false;
        if (info != null && info.activityInfo != null) {
            isLaunchable = AppFilter.accept(info.activityInfo.applicationInfo);
        }
        return isLaunchable;
    }

    /**
     * Creates a shortcut from the string resource and stores it in the given container. The index
     * goes into the screen column, which folder children use as their position. Every such row
     * gets cell 1,1 with a 1x1 span.
     */
    private void insertNamedShortcut(Context context, SQLiteDatabase db, long container, int index,
                                     int id) {
        final Resources resources = context.getResources();
        // The same resource string serves both as the key for ShortcutFactory and as the stored
        // title.
        final AppInfo app = ShortcutFactory.createShortcut(context, context.getString(id));

        final ContentValues values = new ContentValues();
        AppVisibility.setCellBounds(values, 1, 1, 1, 1);
        values.put("screen", index);
        values.put("container", container);
        values.put("title", resources.getString(id));
        // A shortcut without an intent is stored with a null intent column.
        values.put("intent", (app.intent != null) ? app.intent.toUri(0) : null);
        values.put("itemType", app.itemType);
        values.put("iconType", 0);
        // Icon columns are written only when the factory supplied an icon resource.
        if (app.iconResource != null) {
            values.put("iconPackage", app.iconResource.packageName);
            values.put("iconResource", app.iconResource.resourceName);
        }
        db.insert(LauncherProvider.TABLE_NAME, null, values);
    }


    /**
     * Puts the store shortcut at column baseCell(0), row 2, on the screen after the default one.
     * Unlike the other desktop items, its row does not go through shiftCell.
     */
    private void insertSecondaryShortcut(Context context, SQLiteDatabase db) {
        final int cellX = baseCell(0);
        final int cellY = 2;
        final Resources resources = context.getResources();
        final AppInfo app = ShortcutFactory.createShortcut(context, context.getString(R.string.theme_store_shortcut));

        final ContentValues values = new ContentValues();
        AppVisibility.setCellBounds(values, cellX, cellY, 1, 1);
        values.put("screen", defaultScreen + 1);
        values.put("container", -100);
        values.put("title", resources.getString(R.string.theme_store_shortcut));
        values.put("intent", (app.intent != null) ? app.intent.toUri(0) : null);
        values.put("itemType", app.itemType);
        values.put("iconType", 0);
        if (app.iconResource != null) {
            values.put("iconPackage", app.iconResource.packageName);
            values.put("iconResource", app.iconResource.resourceName);
        }
        db.insert(LauncherProvider.TABLE_NAME, null, values);
    }

    /**
     * Dialer shortcut at column 3, row shiftCell(3), which is row 4 on large screens. It is not
     * added to insertedComponents.
     */
    private void insertPhoneShortcut(Context context, SQLiteDatabase db) {
        final int cellX = baseCell(3);
        final int cellY = shiftCell(3);

        final Resources resources = context.getResources();
        final AppInfo app = ShortcutFactory.createShortcut(context,
                context.getString(R.string.package_name_dialer));

        final ContentValues values = new ContentValues();
        AppVisibility.setCellBounds(values, cellX, cellY, 1, 1);
        values.put("screen", defaultScreen);
        values.put("container", -100);
        values.put("title", resources.getString(R.string.package_name_dialer));
        values.put("intent", (app.intent != null) ? app.intent.toUri(0) : null);
        values.put("itemType", app.itemType);
        values.put("iconType", 0);
        if (app.iconResource != null) {
            values.put("iconPackage", app.iconResource.packageName);
            values.put("iconResource", app.iconResource.resourceName);
        }
        db.insert(LauncherProvider.TABLE_NAME, null, values);
    }

    /**
     * Looks up the theme's gallery component by its pipe-separated key. When the resolver returns
     * none, the cell (3, shiftCell(2)) is queued for addInstalledApps.
     */
    private void insertGalleryItem(Context context, SQLiteDatabase db) {
        final int cellX = baseCell(3);
        final int cellY = shiftCell(2);
        final ComponentName componentName = ThemeComponentResolver.getInstance()
                .getComponent("com.android.camera|com.android.camera.gallerypicker");
        if (componentName != null) {
            ItemInserter.insertComponentItem(context, db, componentName, defaultScreen, cellX, cellY);
            insertedComponents.add(componentName);
        } else {
            pendingPoints.add(new Point(cellX, cellY));
        }
    }

    /**
     * Same pattern as the gallery, for the camera cell (2, shiftCell(2)). It runs first, so its
     * cell is the first one queued.
     */
    private void insertCameraItem(Context context, SQLiteDatabase db) {
        final int cellX = baseCell(2);
        final int cellY = shiftCell(2);
        final ComponentName componentName = ThemeComponentResolver.getInstance()
                .getComponent("com.android.camera|com.android.camera.camera");
        if (componentName != null) {
            ItemInserter.insertComponentItem(context, db, componentName, defaultScreen, cellX, cellY);
            insertedComponents.add(componentName);
        } else {
            pendingPoints.add(new Point(cellX, cellY));
        }
    }

    /**
     * Inserts a folder row on the default screen at the given cell. It then inserts one child row
     * for each ThemeDefaults.appComponents entry, followed by four system-function shortcuts.
     * Children number their position through the screen column: component i gets i, and the
     * shortcuts take the next indexes, so with 5 components they get 5 through 8.
     */
    private void insertFolderWithApps(Context context, SQLiteDatabase db, int startX, int startY) {
        int index = 0;

        try {
            final ContentValues values = new ContentValues();
            final int screen = defaultScreen;

            // Folder values.
            values.put("container", -100);
            values.put("screen", screen);
            values.put("iconResource", "1000");
            // Uses the base class's setCellBounds, which writes the same four columns as
            // ItemInserter's version.
            setCellBounds(values, startX, startY, 1, 1);
            values.put("title",
                    context.getString(R.string.default_folder_title,
                            context.getString(R.string.folder_property_title)));
            values.put("itemType", 2);

            // Insert folder
            long folderId = db.insert(LauncherProvider.TABLE_NAME, null, values);

            // Inserts apps into folder
            for (int i = 0; i < ThemeDefaults.appComponents.length; i++) {
                final ContentValues appValues = new ContentValues();
                appValues.put("container", folderId);
                appValues.put("screen", i);
                setCellBounds(appValues, 1, 1, 1, 1);
                appValues.put("title", "");
                appValues.put("itemType", 0);
                final ComponentName componentName = ThemeComponentResolver.getInstance()
                        .getComponent(ThemeDefaults.appComponents[i]);
                appValues.put("intent",
                        AppInstallChecker.createLaunchIntent(componentName).toUri(0));
                db.insert(LauncherProvider.TABLE_NAME, null, appValues);
                // Recording the folder's apps keeps addInstalledApps from also putting them on the
                // desktop.
                insertedComponents.add(componentName);
                index++;
            }

            // Inserts screen capture.
            insertNamedShortcut(context, db, folderId, index++, R.string.system_func_screen_capture);

            // Inserts wifi setting.
            insertNamedShortcut(context, db, folderId, index++, R.string.system_func_wifi_switch);

            // Inserts GPS setting
            insertNamedShortcut(context, db, folderId, index++, R.string.system_func_gps_switch);

            // Inserts Data account setting
            insertNamedShortcut(context, db, folderId, index++, R.string.system_func_data_switch);
        } catch (Exception e) {
            // An exception stops the remaining children, but rows already inserted are kept.
            e.printStackTrace();
        }
    }

    /**
     * Fills up to two adjacent cells starting at column 0, row shiftCell(3). Packages come first:
     * defaultQuickApps when useDefaultLayout is set, otherwise quickApps, keeping those that are
     * installed and have a launch intent that resolves. Theme keys from quickAppKeys come next.
     * Slots still empty are queued in pendingPoints; for example, if one package qualifies and no
     * key resolves, (0,row) gets it and (1,row) is queued.
     */
    private void insertQuickIntents(Context context, SQLiteDatabase db) {
        try {
            final PackageManager packageManager = context.getPackageManager();

            final int cellX = baseCell(0);
            final int cellY = shiftCell(3);

            int pointIndex = 0;

            final String[] intents;
            if (useDefaultLayout) {
                intents = AppVisibility.defaultQuickApps;
            } else {
                intents = AppVisibility.quickApps;
            }
            for (int i = 0; i < intents.length; i++) {
                // pointIndex is both the number of items placed and the column offset of the next
                // one.
                if (pointIndex >= 2) {
                    break;
                }

                // skip if not installed
                if (!AppInstallChecker.isInstalled(context, intents[i])) {
                    continue;
                }

                final Intent intent = AppInstallChecker.getLaunchIntent(context, intents[i]);
                if (intent == null) {
                    continue;
                }

                final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    // insertIntentItem takes the row before the column.
                    ItemInserter.insertIntentItem(db, cellY, cellX + pointIndex, intent, resolveInfo
                            .loadLabel(packageManager).toString(), defaultScreen);
                    insertedComponents.add(intent.getComponent());
                    pointIndex++;
                }
            }
            for (int i = 0; i < AppVisibility.quickAppKeys.length; i++) {
                if (pointIndex >= 2) {
                    break;
                }
                Intent intent = ItemInserter.resolveIntentByKey(AppVisibility.quickAppKeys[i]);

                if (intent != null) {
                    ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                    if (resolveInfo != null) {
                        ItemInserter.insertIntentItem(db, cellY, cellX + pointIndex, intent, resolveInfo
                                .loadLabel(packageManager).toString(), defaultScreen);
                        pointIndex++;
                        insertedComponents.add(intent.getComponent());
                    }
                }
            }

            // Queues each unfilled column; with pointIndex 0 this queues both (0,row) and (1,row).
            while (pointIndex < 2) {
                pendingPoints.add(new Point(cellX + pointIndex, cellY));
                pointIndex++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
