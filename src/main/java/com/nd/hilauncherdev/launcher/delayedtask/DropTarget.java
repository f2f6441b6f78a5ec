package com.nd.hilauncherdev.launcher.delayedtask;

/**
 * 分屏的放置目标：拖动停在左右边缘时翻到相邻的屏
 */
public interface DropTarget extends DragController {

    /** The drag rests at the left edge: turn to the screen on the left. Nothing by default. */
    default void deleteToLeft() {
    }

    /** The drag rests at the right edge: turn to the screen on the right. Nothing by default. */
    default void deleteToRight() {
    }
}
