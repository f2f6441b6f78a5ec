/*
 * Runs tasks on a lazily created shared single-thread pool, falling back to a cached pool if
 * creation throws; submission errors are printed, not thrown.
 */
package com.milevio.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	
	private static ExecutorService executor;
	
	public static void execute(Runnable runnable) {
		try {
			if (executor == null) {
				try {
					executor = Executors.newFixedThreadPool(1);
				} catch (Exception e) {
					e.printStackTrace();
					executor = Executors.newCachedThreadPool();
				}
			}
			executor.execute(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
