package com.nd.hilauncherdev.launcher.view;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 桌面上系统小部件的容器。A long press on the widget reaches the launcher (to move the widget)
 * even when the widget's own views take the touches.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {

    private boolean longPressed = false;

    private final Runnable longPressCheck = new Runnable() {
        public void run() {
            if (getParent() != null && hasWindowFocus() && !longPressed) {
                longPressed = performLongClick();
            }
        }
    };

    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the long press went to the launcher, the rest of the gesture is kept from the
        // widget.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            longPressed = false;
        }
        if (longPressed) {
            longPressed = false;
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(longPressCheck, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressCheck);
                break;
            default:
                break;
        }
        return false;
    }
}
