package com.nd.hilauncherdev.launcher.support;

import com.nd.hilauncherdev.datamodel.AppContextProvider;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 网格位置的换算与排序
 */
public class CellFinder {

    /**
     * Orders cells ({cellX, cellY} arrays) by distance from the given cell, nearest first; equal
     * distances keep row-major order (top row first, then left column first).
     */
    public static void sortCells(List cells, final int cellX, final int cellY) {
        Collections.sort(cells, new Comparator() {
            public int compare(Object o1, Object o2) {
                int[] a = (int[]) o1;
                int[] b = (int[]) o2;
                int da = distance(a, cellX, cellY);
                int db = distance(b, cellX, cellY);
                if (da != db) {
                    return da < db ? -1 : 1;
                }
                if (a[1] != b[1]) {
                    return a[1] < b[1] ? -1 : 1;
                }
                return a[0] < b[0] ? -1 : (a[0] == b[0] ? 0 : 1);
            }
        });
    }

    private static int distance(int[] cell, int cellX, int cellY) {
        int dx = cell[0] - cellX;
        int dy = cell[1] - cellY;
        return dx * dx + dy * dy;
    }

    /**
     * Turns a position in the workspace into a position on the screen, by adding where the
     * current launcher's workspace sits on the screen.
     */
    public static void toScreenPosition(int[] position) {
        int[] origin = new int[2];
        AppContextProvider.getLauncher().getWorkspace().getLocationOnScreen(origin);
        position[0] += origin[0];
        position[1] += origin[1];
    }
}
