/*
 * A FrameLayout that routes key, touch, intercept and unhandled focus events to a
 * DragEventController, and draws a ScreenBarOverlay both before and after its children.
 * setDragController and setDecorator must be called before the first event or draw, because those
 * methods use the fields without null checks. During a drag, onLayout places each DragLayerView
 * child at the spot stored in its layout params. Touch dispatch lets priority listeners consume an
 * event, then notifies ordinary listeners, then dispatches normally.
 */
package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.launcher.delayedtask.DragEventController;
import com.nd.hilauncherdev.launcher.support.ScreenBarOverlay;
import com.nd.hilauncherdev.launcher.view.DragLayerView;

import java.util.ArrayList;
import java.util.Iterator;

public class DragLayer extends FrameLayout {

    DragEventController dragController;
    ScreenBarOverlay decorator;
    private ArrayList touchListeners;
    private ArrayList priorityTouchListeners;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setDragController:(设置DragController). <p>
     *
     * @param controller
     */
    public void setDragController(DragEventController controller) {
        dragController = controller;
    }

    public void setDecorator(ScreenBarOverlay decorator) {
        this.decorator = decorator;
    }

    public ScreenBarOverlay getDecorator() {
        return decorator;
    }

    /**
     * Let the drag controller handle the event to shortcut normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller sees each key first; normal dispatch runs only when the controller
        // returns false.
        return dragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The controller alone decides whether touches are taken away from the children.
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    /**
     * Let the drag controller handle unhandled focus moves.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.dispatchUnhandledMove(focused, direction);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        decorator.drawBefore(canvas);
        // Order matters: drawBefore paints beneath the children and drawAfter paints on top of
        // them.
        super.dispatchDraw(canvas);
        decorator.drawAfter(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dragController.isDragging()) {
            // 拖动时按布局参数中的位置重新摆放拖动层视图
            final int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (child instanceof DragLayerView) {
                    // Each DragLayerView child must carry CellLayoutParams. For example, lp.x 100,
                    // lp.y 200 and an 80 by 80 size give layout(100, 200, 180, 280).
                    CellLayoutParams lp = (CellLayoutParams) child
                            .getLayoutParams();
                    child.layout(lp.x, lp.y, lp.x + lp.width,
                            lp.y + lp.height);
                }
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (priorityTouchListeners != null) {
            for (Iterator i = priorityTouchListeners.iterator(); i.hasNext(); ) {
                OnTouchListener l = (OnTouchListener) i.next();
                // The first priority listener that returns true ends dispatch with true, so later
                // listeners, the ordinary listeners and the children never see the event.
                handled = l.onTouch(this, ev);
                if (handled) {
                    return true;
                }
            }
        }

        if (touchListeners != null) {
            for (Iterator i = touchListeners.iterator(); i.hasNext(); ) {
                OnTouchListener l = (OnTouchListener) i.next();
                // Ordinary listeners only observe: their return values are ignored, and the event
                // always continues to super.
                l.onTouch(this, ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void addTouchListener(OnTouchListener listener) {
        if (touchListeners == null) {
            touchListeners = new ArrayList();
        }
        // Inserting at index 0 runs the newest listener first, so adding A then B calls B before
        // A. Duplicates are kept, and removeTouchListener drops only the first match.
        touchListeners.add(0, listener);
    }

    public void removeTouchListener(OnTouchListener listener) {
        if(touchListeners != null){
            touchListeners.remove(listener);
        }
    }
}
