/*
 * Runs a listener once after a delay, keeping at most one posted callback; run rechecks the target
 * time, so repeated schedule calls collapse into a single firing.
 */
package com.nd.hilauncherdev.launcher.delayedtask;

import android.os.Handler;

public class DelayedTrigger implements Runnable {

    private Handler handler;
    private TriggerListener listener;
    private long triggerTime;
    private boolean pending = false;
    private boolean posted;

    public DelayedTrigger() {
        // The no-argument Handler binds to the looper of the thread that creates this object, so
        // run and the listener execute on that thread.
        handler = new Handler();
    }

    public void setListener(TriggerListener listener) {
        this.listener = listener;
    }

    public void schedule(long delay) {
        long now = System.currentTimeMillis();
        pending = true;
        triggerTime = now + delay;

        // While a post is outstanding, no new one is added: a later target makes run repost, but
        // an earlier target waits for the existing post to run.
        if (!posted) {
            handler.postDelayed(this, (triggerTime - now));
            posted = true;
        }
    }

    public void cancel() {
        // Zero means no target, so the outstanding post still runs but fires nothing.
        triggerTime = 0;
        pending = false;
    }

    @Override
    public void run() {
        posted = false;

        if (triggerTime != 0) {
            long now = System.currentTimeMillis();

            // The trigger time may have been pushed back since this was posted
            if (triggerTime > now) {
                handler.postDelayed(this, Math.max(0, triggerTime - now));
                posted = true;
            } else {
                pending = false;
                if (listener != null) {
                    listener.onTriggered(this);
                }
            }
        }
    }

    public boolean isPending() {
        return pending;
    }
}
