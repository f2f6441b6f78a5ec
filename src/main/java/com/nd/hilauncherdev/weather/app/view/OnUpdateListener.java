/*
 * Callback with no arguments, invoked when an update is signalled.
 */
package com.nd.hilauncherdev.weather.app.view;

public interface OnUpdateListener {
    void onUpdate();
}
