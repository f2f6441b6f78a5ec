package com.nd.hilauncherdev.widget.wallpaper;

/**
 * Reloads the wave, mask and background drawables of the current theme (WaveView.applyTheme).
 */
class ApplyThemeTask implements Runnable {
    final WaveView view;

    ApplyThemeTask(WaveView view) {
        this.view = view;
    }

    public void run() {
        view.init();
        view.invalidate();
    }
}
