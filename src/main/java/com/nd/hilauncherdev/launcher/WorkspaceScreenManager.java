/*
 * Keeps four things in step: the workspace's screen views, the screen count stored in
 * LauncherPrefs, and the screen numbers of rows with container -100 in the launcher database. They
 * change as screens are added, removed or trimmed and as items are deleted. The workspace is taken
 * from the launcher once, in the constructor. removeScreen updates views, indicator and count on
 * the calling thread. A background task then deletes the removed screen's items through deleteItem
 * and shifts stored screen numbers through moveScreenInDb. Static helpers read screen ids from the
 * database and build widget info with a newly allocated widget id.
 */
package com.nd.hilauncherdev.launcher;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.CustomIconInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.support.LauncherAppWidgetHost;
import com.nd.hilauncherdev.recommend.RecommendManager;
import com.nd.hilauncherdev.widget.WidgetInfo;

/**
 * 桌面屏幕数据管理
 */
public class WorkspaceScreenManager {

    /**
     * Null when the manager was built with a null launcher.
     */
    ScreenViewGroup mWorkspace;

    BaseLauncher mLauncher;

    public WorkspaceScreenManager(BaseLauncher launcher){
        mLauncher = launcher;
        if (mLauncher != null) {
            mWorkspace = mLauncher.getWorkspace();
        }
    }

    /**
     * 删除一项
     * @param tag
     * @param child
     */
    public void deleteItem(Object tag, final View child) {
        // Both casts assume a Launcher and an ItemInfo. Nothing happens for an item whose
        // container is -1; every other item ends with its row deleted from the database.
        Launcher launcher = (Launcher) mLauncher;
        ItemInfo info = (ItemInfo) tag;
        if (info.container != -1) {
            if (info.container == -100) {
                // 桌面上的小部件需要释放其appWidgetId
                if (info instanceof LauncherAppWidgetInfo) {
                    LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) info;
                    LauncherAppWidgetHost appWidgetHost = launcher.getWidgetHost();
                    if (appWidgetHost != null) {
                        // The widget id is released only when the launcher has a widget host; the
                        // host view reference is cleared either way.
                        appWidgetHost.deleteAppWidgetId(launcherAppWidgetInfo.appWidgetId);
                    }
                    ((LauncherAppWidgetInfo) info).hostView = null;
                }
            }
            if (info instanceof FolderInfo) {
                // A folder's contents are removed from the database before the folder row itself.
                BaseLauncherModel.deleteFolderContentsFromDatabase(launcher, (FolderInfo) info);
            }

            if (info instanceof AppInfo) {
                AppInfo appinfo = (AppInfo) info;
                if (appinfo.componentName != null) {
                    String packagename = appinfo.componentName.getPackageName();
                    // The recommend row is deleted only when a recommendation exists for the
                    // package. Single quotes are doubled so the name stays one SQL literal: a'b
                    // becomes 'a''b'. A database error is printed, the item is still deleted, and
                    // the recommend cache is invalidated either way.
                    if (RecommendManager.getInstance().getRecommend(mLauncher, packagename) != null) {
                        String sql = String.format(
                                "delete from recommend " + " where packageName "
                                        + " = '%s'", packagename == null ? null : packagename.replace("'", "''"));
                        ConfigDatabase db = null;
                        try {
                            db = ConfigDatabase.open(mLauncher);
                            db.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (db != null)
                                db.close();
                        }
                        RecommendManager.getInstance().invalidate();
                    }
                }
            }
            BaseLauncherModel.deleteItemFromDatabase(launcher, info);
        }
    }

    public void trimScreens() {
        // 从最后往前移除多余的屏幕，避免移除时序号偏移
        int lastScreen = AppVisibility.getLastScreen((Launcher) mLauncher);
        // Screens after the last one AppVisibility reports are removed: with 7 screens and last
        // screen 4, indices 6 and then 5 go. The indicator and stored count then follow the new
        // child count; rows of items on removed screens are not touched here.
        for (int i = mWorkspace.getChildCount() - 1; i >= (lastScreen + 1); i--) {
            CellLayout cellLayout = (CellLayout) mWorkspace.getChildAt(i);
            mWorkspace.removeViewAt(i);
            cellLayout.refreshCache();
        }
        if (mWorkspace.getIndicator() != null)
            mWorkspace.getIndicator().setPageCount(mWorkspace.getChildCount());

        LauncherPrefs.setScreenCount(mLauncher, mWorkspace.getChildCount());
        mWorkspace.invalidate();
    }

    public CellLayout appendScreen(){
        CellLayout cellLayout = new CellLayout(mLauncher);
        cellLayout.setWorkspace(mWorkspace);
        cellLayout.setupCells();
        mWorkspace.addView(cellLayout);
        // The index is set after adding, so it equals the new last position: with 3 screens the
        // new one gets index 3.
        cellLayout.setScreenIndex(mWorkspace.getChildCount() - 1);
        cellLayout.setOnLongClickListener(mWorkspace.getLongClickListener());
        if (mWorkspace.getIndicator() != null)
            mWorkspace.getIndicator().setPageCount(mWorkspace.getChildCount());

        cellLayout.refreshCache();

        LauncherPrefs.setScreenCount(mLauncher, mWorkspace.getChildCount());
        return cellLayout;
    }

    public CellLayout addScreen(int index) {
        CellLayout cellLayout = new CellLayout(mLauncher);
        cellLayout.setWorkspace(mWorkspace);
        cellLayout.setupCells();
        // A negative index appends. The index is read back with indexOfChild after insertion;
        // later screens' indices, item screen numbers and stored rows are not shifted here.
        if (index >= 0) {
            mWorkspace.addView(cellLayout, index);
        } else {
            mWorkspace.addView(cellLayout);
        }
        cellLayout.setOnLongClickListener(mWorkspace.getLongClickListener());

        LauncherPrefs.setScreenCount(mLauncher, mWorkspace.getChildCount());
        cellLayout.setScreenIndex(mWorkspace.indexOfChild(cellLayout));
        if (mWorkspace.getIndicator() != null)
            mWorkspace.getIndicator().setPageCount(mWorkspace.getChildCount());

        cellLayout.refreshCache();
        return cellLayout;
    }

    /**
     * 删除一个屏幕
     */
    public void removeScreen(final int i) {
        // Whether the screen is last is decided before removal, because the count drops
        // afterwards: with 5 screens, i = 4 is last.
        final CellLayout childAt = (CellLayout) mWorkspace.getChildAt(i);
        // 当最后一个屏幕被移除时，DB的操作些许不同
        final boolean isLast = (i == (mWorkspace.getChildCount() - 1));
        mWorkspace.removeViewAt(i);
        childAt.refreshCache();

        if (mWorkspace.getIndicator() != null)
            mWorkspace.getIndicator().setPageCount(mWorkspace.getChildCount());

        LauncherPrefs.setScreenCount(mLauncher, mWorkspace.getChildCount());
        mWorkspace.invalidate();

        final int screenCount = mWorkspace.getChildCount();
        if (!isLast) {
            // Item views still in the workspace are renumbered now, on the calling thread. For
            // example, with i = 1 and 5 screens, 4 remain, and layouts at indices 1 to 3 (formerly
            // 2 to 4) have each item's screen lowered by one. Index 4 has no layout and is
            // skipped.
            updateItemIndices(i, screenCount, true);
        }

        // 把操作放到线程中去
        ThreadPools.executeCached(new Runnable() {

            @Override
            public void run() {
                // In the background task, each view of the removed layout goes through deleteItem
                // and ifNeedClearCache, and then the layout is emptied. After that, stored screen
                // numbers above i are lowered up to the new count. Removing the last screen skips
                // this shift.
                final int N = childAt.getChildCount();
                for (int j = 0; j < N; j++) {
                    deleteItem(childAt.getChildAt(j).getTag(),
                            childAt.getChildAt(j));
                    mLauncher.ifNeedClearCache(childAt.getChildAt(j));
                }
                if (N > 0) {
                    childAt.removeAllViewsInLayout();
                }

                // 防止删除的是最后一屏的时候 通知数据库更新序号。
                if (!isLast) {
                    moveScreenInDb(i, screenCount);
                }
            }
        });

    }

    /**
     * 移除或移动屏幕后，修正数据库中的屏幕序号
     *
     * @param removeIndex
     *            移除的index
     */
    final void moveScreenInDb(int removeIndex, int desScreen) {
        // When removeIndex is below desScreen, rows with a screen in (removeIndex, desScreen] are
        // lowered by one. Otherwise rows in [desScreen, removeIndex) are raised by one, so moving
        // 5 to 2 turns 2, 3, 4 into 3, 4, 5. Only rows with container -100 change, and an error is
        // printed with the connection still closed.
        SQLiteDatabase db = new AppDatabaseHelper(mLauncher).getWritableDatabase();
        final String tableName = LauncherProvider.TABLE_NAME;
        try {
            String sql = null;
            if (removeIndex < desScreen) {
                sql = "update " + tableName
                        + " set screen=screen-1 where " + "screen>"
                        + removeIndex + " and screen<=" + desScreen
                        + " and container =-100";
            } else {
                sql = "update " + tableName
                        + " set screen=screen+1 where " + "screen>="
                        + desScreen + " and screen<" + removeIndex
                        + " and container =-100";
            }
            db.execSQL(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    final void updateItemIndices(int from, int to, boolean os) {
        // The bounds are put in order and both ends are included. When os is true each ItemInfo
        // tag's screen drops by one; when false it rises by one. Missing layouts and tags that are
        // not ItemInfo are skipped.
        int start = from;
        int end = to;
        // 保证 start <= end
        if (from >= to) {
            start = to;
            end = from;
        }

        // 修正 start 到 end 之间各屏幕上每一项的屏幕序号
        for (int j = start; j <= end; j++) {
            CellLayout cellLayout = (CellLayout) mWorkspace.getChildAt(j);
            if (cellLayout != null) {
                final int childCount = cellLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = cellLayout.getChildAt(i);
                    final Object tag = child.getTag();
                    if (tag != null && tag instanceof ItemInfo) {
                        if (os) {
                            ((ItemInfo) tag).screen--;
                        } else {
                            ((ItemInfo) tag).screen++;
                        }
                    }
                }
            }
        }
    }


    /**
     * 从数据库读取当前桌面的screenId
     *
     * @return
     */
    public static int[] loadScreenIds() {
        // Returns null if opening or querying the database throws; the arguments to queryScreenIds
        // are passed as they stand.
        int[] screenIds = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = new AppDatabaseHelper(
                    AppContextProvider.getContext()).getWritableDatabase();
            screenIds = AppVisibility.queryScreenIds(sqLiteDatabase,
                    1, 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }
        return screenIds;
    }


    /*
    * 根据WidgetInfo创建小部件信息并分配appWidgetId
    * @param launcher
    * @param widgetInfo
    * @return
    */
    public static CustomIconInfo createLauncherAppWidgetInfo(
            BaseLauncher launcher, WidgetInfo widgetInfo) {
        // Each call allocates a new widget id from the launcher's host. Size, cell, type, title
        // and icon fields are copied from the widget info; screen and container are not set here.
        CustomIconInfo launcherAppWidgetInfo = new CustomIconInfo();
        launcherAppWidgetInfo.appWidgetId = launcher.getWidgetHost()
                .allocateAppWidgetId();

        launcherAppWidgetInfo.spanX = widgetInfo.spanX;
        launcherAppWidgetInfo.spanY = widgetInfo.spanY;
        launcherAppWidgetInfo.cellX = widgetInfo.cellX;
        launcherAppWidgetInfo.cellY = widgetInfo.cellY;
        launcherAppWidgetInfo.itemType = widgetInfo.itemType;

        launcherAppWidgetInfo.title = widgetInfo.getTitle();
        launcherAppWidgetInfo.iconResource = widgetInfo.getIdName();
        launcherAppWidgetInfo.iconPackage = widgetInfo.getPackageName2();

        return launcherAppWidgetInfo;
    }

    /**
     * 将范围内的screen的序号在DB中加1
     * @param fromScreen 起始屏幕序号
     * @param itemCount 结束屏幕序号
     */
    public void incrementScreensInDb(int fromScreen, int itemCount) {
        // Does nothing when fromScreen is above itemCount. Otherwise both ends are included, so 2
        // and 4 turn stored screens 2, 3, 4 into 3, 4, 5, for rows with container -100 only.
        if (fromScreen <= itemCount) {
            SQLiteDatabase db = new AppDatabaseHelper(
                    mLauncher).getWritableDatabase();
            try {
                String sql = "update favorites"
                        + " set screen=screen+1 where screen>=" + fromScreen
                        + " and screen<=" + itemCount
                        + " and container =-100";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }

        }
    }

}
