/*
 * Declares a single completion callback, onComplete, with no arguments or result.
 */
package com.nd.hilauncherdev.myphone.slotmachine;

public interface SlotCallback {
	public void onComplete();
}
