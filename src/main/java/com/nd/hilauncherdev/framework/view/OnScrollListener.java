/*
 * Callback that receives scroll direction flags, the child count and the first visible item index.
 */
package com.nd.hilauncherdev.framework.view;

public interface OnScrollListener {
	
	void onScrolled(boolean isForward, boolean isBackward, int childCount, int firstVisibleItem);

}
