package com.nd.hilauncherdev.myphone.appmanager;

/**
 * Told which button of a my-phone screen's header was tapped.
 */
public interface OnHeaderClickListener {

    /**
     * The back button.
     */
    int BUTTON_BACK = 0;

    void onButtonClick(int buttonId);
}
