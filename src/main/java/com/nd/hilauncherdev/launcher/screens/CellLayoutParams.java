package com.nd.hilauncherdev.launcher.screens;

import android.widget.FrameLayout;

/**
 * Layout params that add a grid cell position to the frame layout size.
 */
public class CellLayoutParams extends FrameLayout.LayoutParams {

    public int cellX;
    public int cellY;

    public CellLayoutParams(int width, int height, int cellX, int cellY) {
        super(width, height);
        this.cellX = cellX;
        this.cellY = cellY;
    }
}
