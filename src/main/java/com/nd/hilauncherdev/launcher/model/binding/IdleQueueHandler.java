package com.nd.hilauncherdev.launcher.model.binding;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

/**
 * Runs the tasks of an IdleTaskQueue one at a time on the queue's thread: a message runs the next
 * task, and so does the thread going idle for an IdleRunnable.
 */
class IdleQueueHandler extends Handler implements MessageQueue.IdleHandler {

    private final IdleTaskQueue queue;

    IdleQueueHandler(IdleTaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable task;
        synchronized (queue.pendingRunnables) {
            if (queue.pendingRunnables.size() == 0) {
                return;
            }
            task = (Runnable) queue.pendingRunnables.removeFirst();
        }
        task.run();
        synchronized (queue.pendingRunnables) {
            queue.processQueue();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // one task per idle spell; processQueue registers again for the next idle task
        return false;
    }
}
