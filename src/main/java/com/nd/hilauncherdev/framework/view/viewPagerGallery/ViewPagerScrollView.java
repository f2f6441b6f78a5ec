/*
 * Vertical ScrollView that decides once per gesture whether a drag is horizontal or vertical.
 * After movement passes touch slop, a vertical drag is intercepted and scrolled here, while a
 * horizontal drag is left to the children. dragDirection keeps that decision across move events
 * until the gesture ends.
 */
package com.nd.hilauncherdev.framework.view.viewPagerGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ViewPagerScrollView extends ScrollView {
    /**
     * 0 while the gesture's direction is undecided, otherwise DRAG_HORIZONTAL or DRAG_VERTICAL
     * until the gesture ends.
     */
    private int dragDirection = 0;

    private static final int DRAG_HORIZONTAL = 1;
    private static final int DRAG_VERTICAL = 2;

    private float downX;
    private float downY;
    private int touchSlop;


    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    public ViewPagerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }


    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }


    public ViewPagerScrollView(Context context) {
        super(context);
        initTouchSlop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An intercepted vertical drag sends its UP or CANCEL here rather than to
                // onInterceptTouchEvent, so the lock is cleared here for the next gesture.
                if (dragDirection == DRAG_VERTICAL) {
                    dragDirection = 0;
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The parent call keeps ScrollView's own drag tracking in step; its result is ignored and
        // the direction rule below decides.
        super.onInterceptTouchEvent(event);

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        boolean intercept = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Once decided, a horizontal drag is never intercepted and a vertical one always
                // is.
                if (dragDirection == DRAG_HORIZONTAL) {
                } else if (dragDirection == DRAG_VERTICAL) {
                    intercept = true;
                } else {
                    int xDiff = (int) Math.abs(x - downX);
                    int yDiff = (int) Math.abs(y - downY);
                    boolean xMoved = xDiff > touchSlop;
                    boolean yMoved = yDiff > touchSlop;
                    // When both axes pass touch slop on the same move, horizontal wins: xDiff 20
                    // and yDiff 30 with slop 16 leaves the gesture with the children.
                    if (xMoved || yMoved) {
                        if (dragDirection != 0)
                            break;
                        // horizontal moves are left to the children
                        if (xMoved) {
                            dragDirection = DRAG_HORIZONTAL;
                        } else if (yMoved) {
                            dragDirection = DRAG_VERTICAL;
                            intercept = true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A horizontal gesture is never intercepted, so its end arrives here and the lock
                // is cleared for the next gesture.
                if (dragDirection == DRAG_HORIZONTAL) {
                    dragDirection = 0;
                }
                break;
        }
        return intercept;
    }

}
