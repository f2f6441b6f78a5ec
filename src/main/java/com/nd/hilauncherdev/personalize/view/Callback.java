package com.nd.hilauncherdev.personalize.view;

/**
 * Callback definition
 */
public interface Callback {

    /**
     * Method to be executed
     */
    public void run();

}
