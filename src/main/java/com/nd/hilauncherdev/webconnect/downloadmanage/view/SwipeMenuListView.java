/*
 * A ListView whose rows follow a sideways finger drag. startSwipe records the down point and the
 * row under it. onInterceptTouchEvent takes a sideways move away from a child once it passes the
 * touch slop. onTouchEvent slides the row left with the finger and, on a release past a third of
 * the row's width, reports menu item 0 to the listener. The down point, position, row view and
 * swiping flag hold one gesture's state; they are set on each ACTION_DOWN and cleared on up or
 * cancel. With swiping off, every event goes straight to ListView.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows follow a sideways drag; a row dragged left by more than a third of its width
 * uses its swipe menu (delete) through the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    /**
     * The same menu object is passed to every callback.
     */
    private final SwipeMenu menu = new SwipeMenu();
    /**
     * Movement in pixels below this counts as a tap, not a drag.
     */
    private final int touchSlop;

    private OnMenuItemClickListener menuItemClickListener;
    private boolean swipeEnabled = true;

    private float downX;
    private float downY;
    /**
     * Adapter position of the row under the down point, or INVALID_POSITION when the press missed
     * every row.
     */
    private int swipePosition = INVALID_POSITION;
    private View swipeView;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /** While off (edit mode), rows do not move and touches go to the list as usual. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here too, because when a child button takes the down, the list's
        // onTouchEvent never sees it.
        if (swipeEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            startSwipe(ev);
        } else if (swipeEnabled && ev.getAction() == MotionEvent.ACTION_MOVE && swipeView != null) {
            // A sideways drag that began on a button of the row is taken from the button.
            float dx = Math.abs(ev.getX() - downX);
            // With a slop of 16, a move of 20 right and 5 down is taken; 20 right and 30 down is
            // left to the child and the list's scrolling.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startSwipe(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The swipe starts once per gesture, when the horizontal distance beats both the
                // slop and the vertical distance.
                if (!swiping && swipeView != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list stops its own scroll and press handling for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Rows only move left: a drag of dx = +40 keeps the row at 0 but is still
                    // consumed.
                    swipeView.setTranslationX(Math.min(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // For a row 300 wide the threshold is 100: releasing 120 left opens the menu,
                    // 80 left does not. A cancel never opens it.
                    boolean open = ev.getAction() == MotionEvent.ACTION_UP
                            && downX - ev.getX() > swipeView.getWidth() / 3f;
                    // The row snaps back before the listener runs, so the listener always sees it
                    // at rest.
                    swipeView.setTranslationX(0);
                    swiping = false;
                    swipeView = null;
                    if (open && menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(swipePosition, menu, 0);
                    }
                    return true;
                }
                swipeView = null;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startSwipe(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        swipePosition = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, but getChildAt wants an index among visible
        // children: position 12 with first visible 10 gives child 2.
        swipeView = swipePosition == INVALID_POSITION ? null : getChildAt(swipePosition - getFirstVisiblePosition());
    }
}
