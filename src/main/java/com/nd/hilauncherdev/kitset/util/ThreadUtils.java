package com.nd.hilauncherdev.kitset.util;

/**
 * Background work; both entry points run the task on ThreadPools' cached pool.
 */
public class ThreadUtils {

    public static void runInBackground(Runnable task) {
        ThreadPools.executeCached(task);
    }

    public static void executeInBackground(Runnable task) {
        ThreadPools.executeCached(task);
    }
}
