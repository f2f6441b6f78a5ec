package com.nd.hilauncherdev.widget.wallpaper;

/**
 * One frame of the flash (WaveView.playerFlash): the view fades with the animated value, 0 to 1
 * and back.
 */
class InitInterpolateTask implements Runnable {
    final WaveView view;
    private final float interpolate;

    InitInterpolateTask(WaveView view, float interpolate) {
        this.view = view;
        this.interpolate = interpolate;
    }

    public void run() {
        view.setAlpha(interpolate);
        view.invalidate();
    }
}
