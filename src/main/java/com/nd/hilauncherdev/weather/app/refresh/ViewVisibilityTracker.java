/*
 * Tracks whether a view is on screen. Each update reads the view's screen position and calls
 * onShow once per showing, or onHide when it is off screen or not visible. onShow and onHide are
 * empty hooks for subclasses. Leaving the viewport, stop, reset or setDataChanged re-arms onShow.
 * The ready and started flags are only stored and read back.
 */
package com.nd.hilauncherdev.weather.app.refresh;

import android.view.View;
import android.view.WindowManager;

public class ViewVisibilityTracker {

    private View view;
    private int screenWidth;
    private int screenHeight;
    private int topThreshold;
    private int bottomLimit;
    private boolean visible = false;
    private boolean shown = false;
    private boolean ready = false;
    private boolean started = false;
    private boolean dataChanged = false;


    /**
     * 该变量为复用，以防频繁申请引发GC
     */
    private int[] location = new int[2];

    public ViewVisibilityTracker(View view) {
        this.view = view;
        final WindowManager wm = (WindowManager) this.view.getContext().getSystemService("window");
        this.screenWidth = wm.getDefaultDisplay().getWidth();
        this.screenHeight = wm.getDefaultDisplay().getHeight();
        // For example, a 1600 px screen gives 200, so a view whose bottom edge is above 200 px
        // counts as off screen.
        this.topThreshold = screenHeight / 8;
        this.bottomLimit = screenHeight;
    }

    public void update() {
        // New data is shown again even if the view was already shown.
        if (dataChanged) {
            dataChanged = false;
            shown = false;
        }
        if (isVisible()) {
            view.getLocationOnScreen(location);
            if (!isInViewport(view, location)) {
                onHide();
                shown = false;
            } else if (!shown) {
                shown = true;
                onShow();
            }
        } else {
            // While not visible, onHide runs on every update.
            onHide();
        }
    }

    private boolean isInViewport(View view, int[] location) {
        if (location[1] > screenHeight) {
            return false;
        }

        // The view lies wholly above the screen's top edge.
        if ((location[1] + view.getHeight()) <= 0) {
            return false;
        }

        if (location[0] >= screenWidth) {
            return false;
        }

        // Off screen once the view's horizontal center is at or left of x 0; for example, width
        // 300 at x -150 gives 0.
        if ((location[0] + view.getWidth() / 2f) <= 0) {
            return false;
        }
        if (location[1] > bottomLimit) {
            return false;
        }
        if ((location[1] + view.getHeight()) < topThreshold) {
            return false;
        }

        return true;
    }


    public boolean isVisible() {
        return visible;
    }

    public boolean isShown() {
        return shown;
    }

    public void onHide() {

    }

    public void onShow() {

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void hide() {
        setVisible(false);
    }

    public void reset() {
        setShown(false);
    }

    /**
     * Starts watching: the view counts as visible, and it is shown now if it is on screen.
     */
    public void start() {
        started = true;
        setVisible(true);
        update();
    }

    /**
     * Puts the view back in its hidden state; it stays started.
     */
    public void stop() {
        onHide();
        shown = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Whether the view has its data and can draw it.
     */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * With true, the next update shows the view again.
     */
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }
}
