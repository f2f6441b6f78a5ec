package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model2.FolderInfo;

import java.util.Comparator;

/**
 * Orders items by screen, then row, then column.
 */
class LauncherModel$4 implements Comparator<FolderInfo> {
	LauncherModel$4(LauncherModel owner) {
		
	}
    public int compare(FolderInfo lhs, FolderInfo rhs) {
        return compareItems(lhs, rhs);
    }

    /**
     * Screen decides first, then row (cellY), then column (cellX). For example, (screen 1, y 0, x
     * 3) sorts before (screen 1, y 1, x 0). Integer.compareTo avoids overflow from subtraction.
     */
    public int compareItems(FolderInfo lhs, FolderInfo rhs) {
        int l;
        int r;
        if (lhs.screen == rhs.screen) {
            if (lhs.cellY == rhs.cellY) {
                l = lhs.cellX;
                r = rhs.cellX;
            } else {
                l = lhs.cellY;
                r = rhs.cellY;
            }
        } else {
            l = lhs.screen;
            r = rhs.screen;
        }
        return (new Integer(l)).compareTo(new Integer(r));
    }
}
