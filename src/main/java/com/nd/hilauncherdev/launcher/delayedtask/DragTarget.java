package com.nd.hilauncherdev.launcher.delayedtask;

import android.view.View;

/**
 * 拖动源：可以从中拖出项目的视图
 */
public interface DragTarget {

    /**
     * The drag of an item from here ended on target; success tells whether target took the item.
     */
    void onDropCompleted(View target, boolean success);
}
