/*
 * Runs one of three actions on a drag-sliding view, chosen by mode, when the view's generation
 * still equals the one captured at construction.
 */
package com.nd.hilauncherdev.framework.view.draggersliding;

import android.view.View;

/**
 * Deferred action on a {@link DraggerSlidingView}; skipped if the view's generation changed since it was posted.
 */
class SlidingTask implements Runnable {

    final DraggerSlidingView slidingView;
    private View itemView = null;
    private int mode = 0;
    private int generation = 0;

    SlidingTask(DraggerSlidingView view, View itemView, int mode, int generation) {
        slidingView = view;
        this.itemView = itemView;
        this.mode = mode;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (generation == slidingView.getGeneration()) {
            // runningTask stays true while the action runs so the view can tell the call comes
            // from a task, and it is cleared afterwards.
            slidingView.runningTask = true;
            switch (mode) {
                // Mode 0 slides backward, mode 1 marks a move as triggered and reports the item
                // moving from the view's drag source to its drag target, and mode 2 slides
                // forward; any other mode only toggles runningTask.
                case 0:
                    slidingView.slideBackward();
                    break;
                case 1:
                    slidingView.moveTriggered = true;
                    slidingView.onItemMoved(slidingView.dragSource, itemView, slidingView.dragTarget);
                    break;
                case 2:
                    slidingView.slideForward();
                    break;
            }
            slidingView.runningTask = false;
        }
    }

}
