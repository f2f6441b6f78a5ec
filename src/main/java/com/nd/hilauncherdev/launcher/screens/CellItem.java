package com.nd.hilauncherdev.launcher.screens;

/**
 * One cell of a CellInfo's cell list.
 */
class CellItem {

    int cellX = -1;
    int cellY = -1;

    /**
     * Clears the cell before the list is emptied.
     */
    void recycle() {
        cellX = -1;
        cellY = -1;
    }
}
