package com.nd.hilauncherdev.framework.view;

import android.view.View;

/**
 * A separate type from View.OnClickListener, so the two cannot be used in place of each other.
 */
public interface OnMaterialClickListener {
	
    /**
     * Called when a view is clicked.
     *
     * @param v The view that was clicked.
     */
    void onMaterialClick(View v);

}
