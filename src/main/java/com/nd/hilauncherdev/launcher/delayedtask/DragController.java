package com.nd.hilauncherdev.launcher.delayedtask;

import com.nd.hilauncherdev.launcher.view.DragView;

/**
 * 放置目标：可以接收拖动项目的视图
 * <p>
 * x and y are the touch point relative to the target's top left corner; xOffset and yOffset are
 * where the finger holds the dragged view, relative to that view's top left corner.
 */
public interface DragController {

    /** The item was dropped here; called only after {@link #acceptDrop} said yes. */
    void onDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** The drag came over this target. */
    void onDragEnter(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** The drag moves over this target. */
    void onDragOver(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** The drag left this target, or is dropped on it. */
    void onDragExit(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** Whether an item released at (x, y) may be dropped here. */
    boolean acceptDrop(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /**
     * Called on every move over this target, before {@link #onDragOver}; a target that works out
     * where the item would go does it here. Returns false if it found no place.
     */
    default boolean onDragMove(DragTarget source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return true;
    }
}
