/*
 * Runs the flash animation loop on its own thread. Each pass feeds the view's progress to the
 * tornado, star, ring and particle updates and then sleeps 10 ms, until pause clears the run flag.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.util.Log;

class FlashThread extends Thread {
    final CleanerFlashView flashView;
    private final int interval;
    /**
     * Volatile, so the loop sees a pause made from another thread.
     */
    volatile boolean stopped;

    FlashThread(CleanerFlashView view) {
        super();
        flashView = view;
        this.interval = 10;
        this.stopped = true;
    }

    public void run() {
        super.run();

        while (!this.stopped) {
            try {
                // Read once per pass so all four updates see the same progress.
                float progress = this.flashView.progress;
                flashView.updateTornado(progress);
                flashView.updateStars(progress);
                flashView.updateRing(progress);
                flashView.updateParticles(progress);
                Log.i("debug", "run");
                sleep(this.interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public synchronized void start() {
        // Launches only when the thread is not already running.
        if (!this.isAlive()) {
            this.stopped = false;
            super.start();
        }

    }

    public void pause() {
        if (!this.stopped) {
            this.stopped = true;
        }

    }
}
