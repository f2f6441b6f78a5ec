package com.nd.hilauncherdev.battery.view;

/**
 * Told by BatteryMainLayout when its optimize animation starts and ends, so the screen can lock
 * its button meanwhile.
 */
public interface BatteryStateListener {

    void disableButton();

    void enableButton();
}
