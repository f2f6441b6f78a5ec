package com.nd.hilauncherdev.framework.view;

/**
 * ViewFactory passes one to MaterialTextView.setEndListener to open the system settings.
 */
public interface OnActionListener {
	
	/**
	 * the callback of the action view's
	 */
	void onAction();
	
}
