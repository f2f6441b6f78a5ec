package com.nd.hilauncherdev.launcher.search.webview;

/**
 * Holds the UrlLoadThread whose page may still be shown. Only the latest thread counts; cancel
 * drops it, so a page decoded after a newer load or a stop is not shown.
 */
final class LoadingTracker {
	private static UrlLoadThread current;

	private LoadingTracker() {
	}

	static synchronized void track(UrlLoadThread thread) {
		current = thread;
	}

	static synchronized boolean isCurrent(UrlLoadThread thread) {
		return current == thread;
	}

	static synchronized void cancel() {
		current = null;
	}
}
