/*
 * Dispatches one deferred focus request by the item's container: -100 goes to the workspace, -101
 * goes to the dock, and any other value is treated as a folder id.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

class ItemFocusRunnable implements Runnable {

    private final AppInfo item;
    private final Launcher launcher;

    ItemFocusRunnable(AppInfo item, Launcher launcher) {
        this.item = item;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (item.container == -100L) {
            ItemFocusHelper.focusOnWorkspace(launcher, item);
        } else if (item.container == -101L) {
            ItemFocusHelper.focusOnDock(launcher, item);
        } else {
            ItemFocusHelper.focusOnFolder(launcher, item);
        }
    }
}
