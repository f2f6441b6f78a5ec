package com.nd.hilauncherdev.launcher.screens;

import android.widget.FrameLayout;

/**
 * Layout params that add a grid cell position to the frame layout size.
 */
public class CellLayoutParams extends FrameLayout.LayoutParams {

    public int cellX;
    public int cellY;

    /**
     * Pixel position of the child's top left corner in its parent: set by the layout that places
     * the child by cell, or by whoever moves the child freely (the drag view in the drag layer).
     */
    public int x;
    public int y;

    public CellLayoutParams(int width, int height, int cellX, int cellY) {
        super(width, height);
        this.cellX = cellX;
        this.cellY = cellY;
    }
}
