package com.nd.hilauncherdev.widget.wallpaper;

/**
 * One tick of the wave animation: a redraw, in which WaveView.onDraw moves the wave on.
 */
class InterpolateTask implements Runnable {
    final WaveView view;

    InterpolateTask(WaveView view) {
        this.view = view;
    }

    public void run() {
        view.invalidate();
    }
}
