package com.nd.hilauncherdev.framework.view;

/**
 * Callback for primary and secondary toggle changes
 * 
 * 
 */
public interface ToggleListener {
    /**
     * Reports the new state of the primary toggle. The secondary toggle has its own callback.
     */
    public void onPrimaryToggled(boolean toggled);
    public void onSecondaryToggled(boolean toggled);
}
