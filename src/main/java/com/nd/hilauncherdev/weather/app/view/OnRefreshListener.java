/*
 * Callback with no arguments, invoked to request a refresh.
 */
package com.nd.hilauncherdev.weather.app.view;

public interface OnRefreshListener {
    public void onRefresh();
}
