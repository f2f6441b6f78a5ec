package com.nd.hilauncherdev.framework.view;

/**
 * Button click listener
 * 
 * 
 */
public interface ClickCallback {
    /**
     * PopupBuilder calls this for item taps before dismissing, and on dismissal.
     */
    void onConfirm();
}
