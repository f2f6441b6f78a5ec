package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Where apps sit on the desktop: the default desktop's widgets, dock and quick apps, free cells,
 * category folders, and the apps the user has hidden. Desktop rows live in the favorites table:
 * container -100 is the desktop, -101 the dock, any other value the id of a folder, whose
 * children keep their position in the "screen" column.
 */
public class AppVisibility {

    /**
     * 默认屏的快捷应用（包名），按顺序取已安装的前两个
     */
    public static final String[] quickApps = new String[]{
            "com.facebook.katana",
            "com.whatsapp",
            "com.google.android.youtube"
    };

    /**
     * 通用的快捷应用（包名），默认布局使用
     */
    public static final String[] defaultQuickApps = new String[]{
            "com.android.chrome",
            "com.google.android.gm",
            "com.android.vending"
    };

    /**
     * 快捷应用不足两个时，按主题键补充
     */
    public static final String[] quickAppKeys = new String[]{
            "com.android.email|com.android.email.activity.welcome",
            "com.android.music|com.android.music.musicbrowseractivity"
    };

    /**
     * 快捷栏的默认应用（主题键）：拨号、联系人、短信、浏览器
     */
    private static final String[] dockAppKeys = new String[]{
            "com.android.contacts|com.android.contacts.dialtactsactivity",
            "com.android.contacts|com.android.contacts.dialtactscontactsentryactivity",
            "com.android.mms|com.android.mms.ui.conversationlist",
            "com.android.browser|com.android.browser.browseractivity"
    };

    /**
     * Packages of hidden apps met in this process.
     */
    private static final Set<String> hiddenPackages = new HashSet<String>();

    /**
     * Whether the app is hidden: its package has been marked hidden.
     */
    public static boolean isHidden(String packageName, String className) {
        return isHiddenPackage(packageName);
    }

    public static void markHidden(String packageName) {
        synchronized (hiddenPackages) {
            hiddenPackages.add(packageName);
        }
    }

    public static boolean isHiddenPackage(String packageName) {
        synchronized (hiddenPackages) {
            return hiddenPackages.contains(packageName);
        }
    }

    public static void setCellBounds(ContentValues values, int cellX, int cellY, int spanX, int spanY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    /**
     * Number of desktop rows.
     */
    public static int countEntries(SQLiteDatabase db) {
        return (int) DatabaseUtils.queryNumEntries(db, BaseLauncherProvider.TABLE_NAME);
    }

    /**
     * Puts the built-in weather widget (4x2) at the top of the home screen of a new desktop, on
     * the last screen when the home screen is beyond the screen count. Built-in widgets need no
     * id from the widget host.
     */
    public static void insertEntries(SQLiteDatabase db, AppWidgetHost appWidgetHost, int screenCount) {
        ContentValues values = new ContentValues();
        int[] span = WidgetViewFactory.fillWidgetSpan(values, "widget_weather");
        values.put("container", -100);
        values.put("screen", Math.min(AppPrefs.getInstance().getDefaultScreen(), screenCount - 1));
        setCellBounds(values, 0, 0, span[0], span[1]);
        WidgetViewFactory.insertWidgetItem(db, values, "widget_weather");
    }

    /**
     * Fills the dock of a new desktop with the default apps that are installed and not already
     * among the placed components, in dockAppKeys order.
     */
    public static void insertItems(SQLiteDatabase db, Context context, List placed) {
        int cellX = 0;
        for (String key : dockAppKeys) {
            ComponentName component = ThemeComponentResolver.getInstance().getComponent(key);
            if (component == null || (placed != null && placed.contains(component))) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("container", -101);
            values.put("screen", 0);
            setCellBounds(values, cellX++, 0, 1, 1);
            values.put("title", "");
            values.put("itemType", 0);
            values.put("intent", AppInstallChecker.createLaunchIntent(component).toUri(0));
            db.insert(BaseLauncherProvider.TABLE_NAME, null, values);
        }
    }

    /**
     * The first free desktop cell, {screen, cellX, cellY}, looking at the screens in order and at
     * each screen row by row; null when every cell is taken.
     */
    public static int[] findEmptyCell(Context context) {
        int columns = CellMetrics.getColumnCount();
        int rows = CellMetrics.getRowCount();
        List<boolean[][]> screens = loadOccupied(context.getContentResolver(), columns, rows);
        for (int screen = 0; screen < screens.size(); screen++) {
            boolean[][] occupied = screens.get(screen);
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    if (!occupied[x][y]) {
                        return new int[]{screen, x, y};
                    }
                }
            }
        }
        return null;
    }

    /**
     * The desktop screens that still have a free area of spanX by spanY cells, in order; with
     * includeFull every screen.
     */
    public static int[] queryScreenIds(SQLiteDatabase db, int spanX, int spanY, boolean includeFull) {
        int columns = CellMetrics.getColumnCount();
        int rows = CellMetrics.getRowCount();
        Cursor c = db.query(BaseLauncherProvider.TABLE_NAME,
                new String[]{"screen", "cellX", "cellY", "spanX", "spanY"},
                "container = -100", null, null, null, null);
        List<boolean[][]> screens = loadOccupied(c, columns, rows);
        List<Integer> ids = new ArrayList<Integer>();
        for (int screen = 0; screen < screens.size(); screen++) {
            if (includeFull || hasRoom(screens.get(screen), spanX, spanY, columns, rows)) {
                ids.add(screen);
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    private static boolean hasRoom(boolean[][] occupied, int spanX, int spanY, int columns, int rows) {
        for (int y = 0; y + spanY <= rows; y++) {
            for (int x = 0; x + spanX <= columns; x++) {
                boolean free = true;
                for (int i = x; free && i < x + spanX; i++) {
                    for (int j = y; free && j < y + spanY; j++) {
                        free = !occupied[i][j];
                    }
                }
                if (free) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<boolean[][]> loadOccupied(ContentResolver resolver, int columns, int rows) {
        Cursor c = resolver.query(ItemUris.getContentUri(),
                new String[]{"screen", "cellX", "cellY", "spanX", "spanY"},
                "container = -100", null, null);
        return loadOccupied(c, columns, rows);
    }

    /**
     * One grid per desktop screen, true where an item covers the cell. There are as many screens
     * as saved (5 before a count is saved), more when items sit further on. The cursor is closed.
     */
    private static List<boolean[][]> loadOccupied(Cursor c, int columns, int rows) {
        List<boolean[][]> screens = new ArrayList<boolean[][]>();
        int count = LauncherConfig.getScreenCount();
        for (int i = 0; i < count; i++) {
            screens.add(new boolean[columns][rows]);
        }
        if (c == null) {
            return screens;
        }
        try {
            while (c.moveToNext()) {
                int screen = c.getInt(0);
                if (screen < 0) {
                    continue;
                }
                while (screens.size() <= screen) {
                    screens.add(new boolean[columns][rows]);
                }
                boolean[][] occupied = screens.get(screen);
                int cellX = c.getInt(1);
                int cellY = c.getInt(2);
                int spanX = Math.max(1, c.getInt(3));
                int spanY = Math.max(1, c.getInt(4));
                for (int x = Math.max(0, cellX); x < Math.min(columns, cellX + spanX); x++) {
                    for (int y = Math.max(0, cellY); y < Math.min(rows, cellY + spanY); y++) {
                        occupied[x][y] = true;
                    }
                }
            }
        } finally {
            c.close();
        }
        return screens;
    }

    /**
     * The id of the folder holding the given app category (its iconResource column is the
     * category id), -1 when there is none.
     */
    public static long getCategoryFolderId(Context context, int categoryId) {
        Cursor c = context.getContentResolver().query(ItemUris.getContentUri(),
                new String[]{"_id"}, "itemType = 2 and iconResource = ?",
                new String[]{String.valueOf(categoryId)}, null);
        if (c == null) {
            return -1;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * The position an app added to the folder takes: after the apps already in it.
     */
    public static int getFolderScreen(SQLiteDatabase db, long folderId) {
        return (int) DatabaseUtils.queryNumEntries(db, BaseLauncherProvider.TABLE_NAME,
                "container = ?", new String[]{String.valueOf(folderId)});
    }

    /**
     * The last desktop screen that holds an item, and never one before the home screen.
     */
    public static int getLastScreen(Launcher launcher) {
        Workspace workspace = launcher.getWorkspace2();
        int last = workspace.getDefaultScreen();
        for (int i = workspace.getChildCount() - 1; i > last; i--) {
            if (workspace.getCellLayoutAt(i).getChildCount() > 0) {
                return i;
            }
        }
        return last;
    }
}
