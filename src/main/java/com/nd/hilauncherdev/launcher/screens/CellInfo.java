/*
 * Describes one workspace cell for a context menu, from its view and grid position down to its
 * span and size, and keeps a reusable list of cell items that recycle() hands back and empties.
 */
package com.nd.hilauncherdev.launcher.screens;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.util.ArrayList;

/**
 * Represents a cell on the workspace.
 */
public final class CellInfo implements ContextMenu.ContextMenuInfo {
  
    public View view;
    /** Tip bubble under the touch, or null. */
    public View bubble;
    public int cellX;
    public int cellY;
    public int screenIndex;
    public int gridIndex;
    final Rect rect = new Rect();
    public int cellWidth;
    public int cellHeight;

    public boolean occupied;

  public final ArrayList cellList = new ArrayList(100);

  public int spanX;

  public int spanY;

    public int rank;

  /**
   * Each entry is cast to CellItem, so any other type throws; every item is recycled before the
   * list is cleared.
   */
  void recycle() {
    final ArrayList cellList = this.cellList;
    final int size = cellList.size();
    for (int i = 0; i < size; i++) {
      ((CellItem) cellList.get(i)).recycle();
    }
    cellList.clear();
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + cellX + ", y="
        + cellY + "]";
  }
}
