package com.nd.hilauncherdev.myphone.appmanager;

/**
 * Told when a progress dialog's task has finished.
 */
public interface ProgressCallback {
	void onFinish();
}
