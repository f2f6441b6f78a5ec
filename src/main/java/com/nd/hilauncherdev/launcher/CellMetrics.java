package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StatusBarUtils;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

/**
 * Desktop grid metrics: the columns and rows of a screen, the cell size in pixels and where the
 * workspace sits on the screen. The grid is the one in the settings until setGrid changes it; the
 * sizes follow from the screen size.
 */
public class CellMetrics {

    private static int columnCount;
    private static int rowCount;

    private static void ensureGrid() {
        if (columnCount <= 0 || rowCount <= 0) {
            int[] grid = LauncherSettings.getInstance().getScreenGrid();
            columnCount = grid[0];
            rowCount = grid[1];
        }
    }

    public static int getColumnCount() {
        ensureGrid();
        return columnCount;
    }

    public static int getRowCount() {
        ensureGrid();
        return rowCount;
    }

    public static void setGrid(int columns, int rows) {
        columnCount = columns;
        rowCount = rows;
    }

    /**
     * Top of the workspace on the screen: the status bar height while the launcher shows one, 0
     * otherwise.
     */
    public static int getTopOffset() {
        Launcher launcher = AppContextProvider.getLauncher();
        return launcher == null ? 0 : StatusBarUtils.getStatusBarHeight(launcher);
    }

    /**
     * The screen height less the top offset and the dock.
     */
    public static int getWorkspaceHeight() {
        Context context = AppContextProvider.getContext();
        int dockHeight = context.getResources().getDimensionPixelSize(R.dimen.button_bar_height);
        return DisplayUtils.getScreenSize()[1] - getTopOffset() - dockHeight;
    }

    public static int getCellWidth() {
        return DisplayUtils.getScreenSize()[0] / getColumnCount();
    }

    public static int getCellHeight() {
        return getWorkspaceHeight() / getRowCount();
    }

    /**
     * Clamps a span to the grid, at least one cell and at most the whole screen on each axis.
     * The item is not changed.
     */
    public static int[] fitSpanToCells(int spanX, int spanY, ItemInfo info) {
        return new int[]{
                Math.max(1, Math.min(spanX, getColumnCount())),
                Math.max(1, Math.min(spanY, getRowCount()))};
    }

    /**
     * Cells a widget needs on each axis when cells are taken as squares of the cell width.
     */
    public static int[] getSpanByWidth(Context context, AppWidgetProviderInfo info) {
        return spansFor(info, getCellWidth());
    }

    /**
     * Cells a widget needs on each axis when cells are taken as squares of the cell height.
     */
    public static int[] getSpanByHeight(Context context, AppWidgetProviderInfo info) {
        return spansFor(info, getCellHeight());
    }

    private static int[] spansFor(AppWidgetProviderInfo info, int cellSize) {
        return new int[]{
                Math.max(1, (info.minWidth + cellSize - 1) / cellSize),
                Math.max(1, (info.minHeight + cellSize - 1) / cellSize)};
    }
}
