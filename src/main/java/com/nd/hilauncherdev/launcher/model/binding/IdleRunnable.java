package com.nd.hilauncherdev.launcher.model.binding;

/**
 * A task for IdleTaskQueue that runs only when the queue's thread has nothing else to do.
 */
public interface IdleRunnable extends Runnable {
}
