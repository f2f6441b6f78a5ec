package com.nd.hilauncherdev.framework.view;

/**
 * Callback for the drag and scroll toggle changes
 * 
 * 
 */
public interface ToggleListener {
    /**
     * Reports the new state of the drag toggle. The scroll toggle has its own callback.
     */
    public void onDragEnabledChanged(boolean toggled);
    public void onScrollEnabledChanged(boolean toggled);
}
