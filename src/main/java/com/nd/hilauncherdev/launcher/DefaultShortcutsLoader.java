/*
 * Adds a desktop shortcut for each launcher app that has none yet. addDefaultShortcuts asks
 * buildDefaultShortcuts for the missing apps. That list is the package manager's launcher
 * activities minus the components already stored as shortcut rows and a few default components.
 * Each app goes to an empty desktop cell when one is found; otherwise placeShortcut files it into
 * a default-named folder on the last screen. Every item is written to the database before one
 * queued task binds the whole list to the callbacks.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model.binding.IdleTaskQueue;
import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.support.ModelHelper;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultShortcutsLoader {

    /**
     * Used by placeShortcut for the folder-name resource and to open the database helper.
     */
    private Context context;
    /**
     * Gets the new items through bindItemsAt once all of them have been stored.
     */
    LauncherCallbacks listener;
    /**
     * Runs the binding step as a queued task, after the loop in addDefaultShortcuts has written
     * every item.
     */
    private IdleTaskQueue handler;

    /**
     * This constructor and addDefaultShortcuts set the context field that placeShortcut reads. Objects built this
     * way get an immediate return from addDefaultShortcuts, since listener and handler are null.
     */
    public DefaultShortcutsLoader(Context context) {
        this.context = context;
    }

    /**
     * Only objects built here have listener and handler set, so only they make addDefaultShortcuts
     * do work; context stays null until addDefaultShortcuts is called.
     */
    public DefaultShortcutsLoader(LauncherCallbacks launcher, IdleTaskQueue h) {
        listener = launcher;
        handler = h;
    }

    public void addDefaultShortcuts(final Context context) {
        // Both are needed, because the items are bound by posting to handler a task that calls
        // listener.
        if (!(listener != null && handler != null)) {
            return;
        }

        // Stored before the loop because placeShortcut, called inside it, reads this field rather
        // than taking a context argument.
        this.context = context;
        final List<AppInfo> shortcutItems = buildDefaultShortcuts(context);
        // Nothing is added or bound when every launcher app already has a shortcut.
        if (shortcutItems == null || shortcutItems.isEmpty()) return;

        for (AppInfo shortcutItem : shortcutItems) {
            // A fresh cell is requested for each item, as a triple of screen, cellX and cellY, or
            // null when none is free.
            int[] pos = AppVisibility.findEmptyCell(context);
            if (pos == null) {
                // With no free cell, the item goes into the default folder on the last screen. If
                // placeShortcut finds neither that folder nor a suitable icon, or fails, the item
                // keeps the position fields it already had.
                this.placeShortcut(shortcutItem);
            } else {
                shortcutItem.screen = pos[0];
                shortcutItem.cellX = pos[1];
                shortcutItem.cellY = pos[2];
                // -100 is the container value that the queries in placeShortcut treat as the
                // desktop itself.
                shortcutItem.container = -100L;
            }

            shortcutItem.spanX = 1;
            shortcutItem.spanY = 1;
            BaseLauncherModel.addItemToDatabase(context, shortcutItem, false);
        }

        // One task binds the full list, indexes 0 to size, after every item has been stored; it
        // sees the same objects the loop positioned.
        handler.enqueue(new Runnable() {
            @Override
            public void run() {
                listener.bindItemsAt(shortcutItems, 0, shortcutItems.size());
            }
        });
        return;
    }

    /**
     * 把快捷方式放置到合适的位置
     */
    public void placeShortcut(AppInfo shortcutItem) {
        if (shortcutItem == null) return;

        // The last screen is chosen: with screenCount 5 the queries look at screen 4. The value is
        // kept as a string because it is spliced into the SQL text.
        String placeScreen = String.valueOf(ScreenViewGroup.screenCount - 1);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor rawCursor = null;
        try {
            // Opens a separate connection that the finally block closes after both queries.
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            db = helper.getReadableDatabase();

            StringBuffer query = new StringBuffer();
            int rawResult;
            // Stays -1 when no default folder exists on that screen.
            long folderId = -1;
            //在指定屏查找名称为默认文件夹名的文件夹
            query.append("select ").append("_id").append(" from ").append(LauncherProvider.TABLE_NAME)
                    .append(" where ").append("container").append("=").append(-100)
                    .append(" and ").append("screen").append("=").append(placeScreen)
                    .append(" and ").append("itemType").append("=").append(2)
                    .append(" and ").append("title").append("=").append("\"" + context.getString(R.string.master_default_folder_name) + "\"");
            // The title is matched against the localized folder name in double quotes, so the
            // match depends on the current language; only the first matching row is used.
            rawCursor = db.rawQuery(query.toString(), null);
            if (rawCursor != null && rawCursor.moveToFirst())
                folderId = rawCursor.getLong(rawCursor.getColumnIndex("_id"));

            if (folderId != -1) { // 找到默认文件夹，放到其中最大位置之后
                query.setLength(0);
                // Folder members use screen as a running index: with indexes 0 to 3 taken, the new
                // shortcut gets 4.
                query.append("select ").append("max(screen)").append(" from ").append(LauncherProvider.TABLE_NAME)
                        .append(" where ").append("container").append("=").append(folderId);
                cursor = db.rawQuery(query.toString(), null);
                // Stays 0 when the query returns no row.
                rawResult = 0;
                if (cursor != null && cursor.moveToFirst())
                    rawResult = cursor.getInt(0);
                shortcutItem.cellX = 0;
                shortcutItem.cellY = 0;
                shortcutItem.container = folderId;
                shortcutItem.screen = rawResult + 1;

            } else {
                // 在指定屏查找最后一个图标，在其位置创建文件夹
                query.setLength(0);
                // Candidates are desktop items on that screen with itemType 2012, 0 or 2015.
                // Sorting by cellX, then cellY, both descending, puts first the item furthest
                // right with the largest cellY. For icons at (1,3), (3,0) and (3,2), the folder
                // takes cell (3,2).
                query.append("select ")
                        .append("_id")
                        .append(",")
                        .append("cellX")
                        .append(",")
                        .append("cellY")
                        .append(" from ")
                        .append(LauncherProvider.TABLE_NAME)
                        .append(" where ")
                        .append("container")
                        .append("=")
                        .append(-100)
                        .append(" and ")
                        .append("screen")
                        .append("=")
                        .append(placeScreen)
                        .append(" and (")
                        .append("itemType")
                        .append("=")
                        .append(2012)
                        .append(" or ")
                        .append("itemType")
                        .append("=")
                        .append(0)
                        .append(" or ")
                        .append("itemType")
                        .append("=")
                        .append(2015)
                        .append(") order by ").append("cellX").append(" desc,").append("cellY").append(" desc");
                cursor = db.rawQuery(query.toString(), null);
                // With no such icon, this method leaves the shortcut unplaced.
                if (cursor != null && cursor.moveToFirst()) {
                    long rawResult0 = cursor.getLong(0);
                    int rawResult1 = cursor.getInt(1);
                    int rawResult2 = cursor.getInt(2);

                    //创建一个文件夹，把应用放置到文件夹中
                    FolderInfo folderInfo = new FolderInfo();
                    // -1 marks the folder as not yet stored; any other id after addItemToDatabase
                    // is taken as a successful insert.
                    folderInfo.itemId = -1L;
                    folderInfo.title = context.getString(R.string.master_default_folder_name);
                    folderInfo.container = -100L;
                    folderInfo.screen = Integer.valueOf(placeScreen);
                    folderInfo.cellX = rawResult1;
                    folderInfo.cellY = rawResult2;
                    folderInfo.spanX = 1;
                    folderInfo.spanY = 1;
                    folderInfo.itemType = 2;
                    LauncherModel.addItemToDatabase(context, folderInfo, true);

                    // If the folder got no id, the icon and the shortcut are both left as they
                    // were.
                    if (folderInfo.itemId != -1L) {
                        // The icon that held the cell moves into the new folder. Its row is
                        // rewritten through a bare ItemInfo that carries its _id, the folder as
                        // container, and index 0.
                        ItemInfo itemInfo = new ItemInfo();
                        itemInfo.itemId = rawResult0;
                        itemInfo.container = folderInfo.itemId;
                        itemInfo.cellX = rawResult1;
                        itemInfo.cellY = rawResult2;
                        itemInfo.spanX = 1;
                        itemInfo.spanY = 1;
                        itemInfo.screen = 0;
                        LauncherModel.updateItemInDatabase(context, itemInfo);

                        shortcutItem.cellX = 0;
                        shortcutItem.cellY = 0;
                        shortcutItem.container = folderInfo.itemId;
                        // Index 1 puts the new shortcut after the moved icon, which has index 0.
                        shortcutItem.screen = 1;
                    }
                }
            }
        } catch (Exception e) {
            // A failure in either query is logged and swallowed, so the caller cannot tell whether
            // the item was placed.
            e.printStackTrace();
        } finally {
            if (rawCursor != null) rawCursor.close();
            if (cursor != null) cursor.close();
            if (db != null) if (db.isOpen()) db.close();
        }
    }

    /**
     * 解析默认快捷方式
     */
    private List<AppInfo> buildDefaultShortcuts(Context context) {

        // An empty list, never null, is returned when there is nothing to add.
        List<AppInfo> shortcuts = new ArrayList<AppInfo>();

        //桌面图标数不少于已安装应用数时，不需要添加默认快捷方式
        if (LauncherModel.countInstalledShortcuts(context) >= AppInstallChecker.queryLauncherApps(context.getPackageManager()).size()) {
            return shortcuts;
        }

        //不再重复添加的默认快捷方式
        //联系人，短信，电话，浏览器
        String[] defaultShortCuts = new String[]{
                "com.android.contacts|com.android.contacts.dialtactsactivity",
                "com.android.mms|com.android.mms.ui.conversationlist",
                "com.android.contacts|com.android.contacts.dialtactscontactsentryactivity",
                "com.android.browser|com.android.browser.browseractivity"
        };

        ThemeComponentResolver themeComponentResolver = ThemeComponentResolver.getInstance();

        //从数据库获取
        List<AppInfo> appInfoList = loadShortcutItems(context);
        // Used as a set of component names to skip. The values are placeholders, and get returning
        // null means the name is absent.
        Map<ComponentName, Object> appCenter = new HashMap<ComponentName, Object>();
        for (AppInfo appInfo : appInfoList) {
            appCenter.put(appInfo.componentName, "");
        }

        //默认快捷方式
        for (String defaultShortCut : defaultShortCuts) {
            // Entries the theme resolver cannot resolve are simply not excluded.
            ComponentName cptName = themeComponentResolver.resolveComponent(defaultShortCut);
            if (cptName != null) {
                appCenter.put(cptName, "");
            }
        }

        List<AppInfo> installAppList = loadAppItems(context, AppContextProvider.getModelHelper());
        // Launcher apps keep the package manager's order, and each activity with a distinct
        // component is considered on its own.
        for (AppInfo appInfo : installAppList) {
            if (appCenter.get(appInfo.componentName) == null) {
                shortcuts.add(appInfo);
            }
        }

        appCenter.clear();
        appInfoList.clear();
        return shortcuts;
    }

    private List<AppInfo> loadShortcutItems(Context context) {
        List<AppInfo> shortcuts = new ArrayList<AppInfo>();
        final ContentResolver cr = context.getContentResolver();
        // Reads rows with itemType 0 through the content provider, separately from the database
        // helper that placeShortcut opens.
        Cursor c = cr.query(ItemUris.getContentUri(),
                null, "itemType = ? ",
                new String[]{String.valueOf(0)}, null);

        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String intentUri = c.getString(c
                            .getColumnIndexOrThrow("intent"));
                    Intent intent = null;
                    try {
                        // A row whose intent text cannot be parsed is logged and skipped, and the
                        // loop goes on.
                        intent = Intent.parseUri(intentUri, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    AppInfo shortCut = new AppInfo();
                    shortCut.intent = intent;
                    shortCut.componentName = intent.getComponent();
                    // Shortcuts without an explicit component cannot be matched to an app, so they
                    // are not collected.
                    if (shortCut.componentName == null) {
                        continue;
                    }
                    shortcuts.add(shortCut);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return shortcuts;
    }

    private List<AppInfo> loadAppItems(Context context, ModelHelper modelHelper) {
        // Repeats the query that buildDefaultShortcuts used for its count, turning each launcher
        // activity into one AppInfo built with the shared model helper.
        List<ResolveInfo> resolveList = AppInstallChecker.queryLauncherApps(context.getPackageManager());
        List<AppInfo> items = new ArrayList<AppInfo>();
        for (ResolveInfo info : resolveList) {
            items.add(new AppInfo(info, modelHelper));
        }
        return items;
    }
}
