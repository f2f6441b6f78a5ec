package com.nd.hilauncherdev.launcher.edit;

/**
 * Called after an item is placed on the {@link com.nd.hilauncherdev.launcher.Workspace}.
 *
 */
public interface EditCallback {

    /**
     * Called once an item has been placed.
     */
    public void onComplete();

}
