package com.nd.hilauncherdev.framework;

import com.nd.hilauncherdev.launcher.view.DragView;

/**
 * An icon that shows how a drag going on over the launcher concerns it.
 */
public interface DragLifecycleListener {

    void onDragStart(DragView dragView);

    void onDragMove(DragView dragView);

    void onDragEnd(DragView dragView);

    boolean isDragEnabled();
}
