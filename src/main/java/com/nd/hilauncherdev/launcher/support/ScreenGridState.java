/*
 * Bookkeeping for one grid: a raw occupancy map, a dirty flag, and column and row counts whose
 * product getArea returns, e.g. 4 by 5 gives 20.
 */
package com.nd.hilauncherdev.launcher.support;

import java.util.HashMap;

class ScreenGridState {
    HashMap occupancy;
    boolean dirty;
    int columns;
    int rows;
    final WorkspaceAnimator owner;

    ScreenGridState(WorkspaceAnimator owner) {
        this.owner = owner;
        occupancy = new HashMap();
        dirty = false;
    }

    int getArea() {
        return columns * rows;
    }
}
