/*
 * Declares the single callback through which a pager is told to lock or unlock page swipes.
 */
package com.nd.hilauncherdev.weather.app.fragment;

public interface TouchLockListener {
	
	public void setTouchLock(boolean locked, boolean isLockAllDirection, int pageCount, int pageIndex);

}
