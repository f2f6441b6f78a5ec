package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

/**
 * Whether the desktop hides the status bar, as the settings last read said; refresh reads them
 * again.
 */
public class StatusBarState {

    private static StatusBarState instance;

    private boolean hidden;

    private StatusBarState() {
        refresh();
    }

    public static synchronized StatusBarState getInstance() {
        if (instance == null) {
            instance = new StatusBarState();
        }
        return instance;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void refresh() {
        hidden = LauncherSettings.getInstance().isStatusBarHidden();
    }
}
