package com.nd.hilauncherdev.launcher.delayedtask;

/**
 * 拖动管理器对工作区的回调
 */
public interface WorkspaceCallback {

    /**
     * A drag ended; cancelled is true if the item was dropped nowhere.
     */
    void onDragFinished(boolean cancelled);
}
