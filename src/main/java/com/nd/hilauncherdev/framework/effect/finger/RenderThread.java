package com.nd.hilauncherdev.framework.effect.finger;

import android.opengl.GLSurfaceView;

public class RenderThread implements Runnable {

    private GLSurfaceView surface;
    private volatile boolean running = true;
    private volatile Thread thread = null;
    /**
     * 40 ms sleep caps render requests at about 25 per second.
     */
    private long frameDelay = 40L; //1000/25
    private boolean rendering = true;
    private boolean animating = true;

    public void start() {

        running = true;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Also drops the surface, so setSurface is needed before frames are requested again.
     */
    public void stop() {

        running = false;
        thread = null;
        surface=null;
    }

    /**
     * Clearing thread lets a later start() create a new thread; the old one leaves its loop at the
     * next check once running is false or a newer thread has replaced it.
     */
    public void stopThread() {
        running = false;
        thread = null;
    }

    public void pause() {
        rendering = false;
        animating = false;
    }

    public void resume() {
        rendering = true;
        animating = true;
    }

    public void setSurface(GLSurfaceView surface) {
        this.surface = surface;
    }

    public void run() {
        // Paused or surfaceless, the loop keeps sleeping; only running = false or a newer thread
        // ends it. Exceptions, interrupts included, are printed and the loop goes on.
        while (running && (thread == null || thread == Thread.currentThread())) {
            try {
                if (surface != null && rendering && animating){
                        surface.requestRender();
                 }
                Thread.sleep(frameDelay);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
