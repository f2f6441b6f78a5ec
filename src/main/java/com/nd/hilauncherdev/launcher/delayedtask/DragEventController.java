package com.nd.hilauncherdev.launcher.delayedtask;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动层把按键与触摸事件交给它处理
 */
public interface DragEventController {

    /** Returns true if the key was used for the drag (e.g. BACK cancels it). */
    boolean dispatchKeyEvent(KeyEvent event);

    /** Returns true while a drag runs, so the drag layer takes the touch events. */
    boolean onInterceptTouchEvent(MotionEvent ev);

    /** Moves and drops the dragged item. */
    boolean onTouchEvent(MotionEvent ev);

    /** Returns true if the focus move was used. */
    boolean dispatchUnhandledMove(View focused, int direction);

    boolean isDragging();
}
