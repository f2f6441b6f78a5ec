package com.nd.hilauncherdev.framework.view;

/**
 * Told when a MoboPopupView has been shown.
 */
public interface PopupShowListener {

    void onShow();
}
