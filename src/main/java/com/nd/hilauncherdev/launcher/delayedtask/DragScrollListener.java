package com.nd.hilauncherdev.launcher.delayedtask;

/**
 * 拖动到屏幕边缘时滚动屏幕
 */
public interface DragScrollListener {

    /** The drag rests at the left edge. */
    void scrollLeft();

    /** The drag rests at the right edge. */
    void scrollRight();
}
