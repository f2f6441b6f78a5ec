/*
 * Lazily creates four executors on first use. Each of the three single-thread executors runs its
 * own tasks one at a time in submission order, independently of the other two. The cached pool
 * runs tasks concurrently. No executor is shut down here.
 */
package com.nd.hilauncherdev.kitset.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    private static ExecutorService serialExecutor = null;
    private static ExecutorService serialExecutor2 = null;
    private static ExecutorService serialExecutor3 = null;

    private static ExecutorService cachedExecutor = null;

    public static void executeSerial(Runnable runnable) {
        if (serialExecutor == null) {
            serialExecutor = Executors.newFixedThreadPool(1);
        }
        serialExecutor.execute(runnable);
    }

    public static void executeSerial2(Runnable runnable) {
        if (serialExecutor2 == null) {
            serialExecutor2 = Executors.newFixedThreadPool(1);
        }
        serialExecutor2.execute(runnable);
    }

    public static void executeCached(Runnable runnable) {
        if (cachedExecutor == null) {
            // The cached pool starts new threads as tasks arrive and reuses idle ones, so long
            // tasks here do not block each other.
            cachedExecutor = Executors.newCachedThreadPool();
        }
        cachedExecutor.execute(runnable);
    }

    public static void executeSerial3(Runnable runnable) {
        if (serialExecutor3 == null) {
            serialExecutor3 = Executors.newFixedThreadPool(1);
        }
        serialExecutor3.execute(runnable);
    }
}
