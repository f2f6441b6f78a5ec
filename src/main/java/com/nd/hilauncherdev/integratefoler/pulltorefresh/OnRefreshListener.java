/*
 * Callback run when a pull gesture or a caller triggers a refresh.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

public interface OnRefreshListener {

	public abstract void onRefresh();
}
