package com.nd.hilauncherdev.launcher.delayedtask;

/**
 * 拖动开始与结束的通知
 */
public interface DragListener {

    /** A drag of dragInfo from source starts. */
    void onDragStart(DragTarget source, Object dragInfo);

    /** The drag ended, dropped or not. */
    void onDragEnd();
}
