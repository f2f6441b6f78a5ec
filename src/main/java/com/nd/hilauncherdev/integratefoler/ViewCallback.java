/*
 * Callback that is handed a view once that view is ready.
 */
package com.nd.hilauncherdev.integratefoler;

import android.view.View;

public interface ViewCallback {

	void onViewReady(View v);

}
