/*
 * Maps each place the desktop loader binds an item to the matching IconViewFactory method:
 * shortcuts on the desktop or in the dock, and folders whose intended parent is the workspace or
 * the dockbar.
 */
package com.nd.hilauncherdev.launcher.support;

import android.view.View;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;

/**
 * The views the desktop loader binds, by where the item sits: the desktop or the dock.
 */
public class ItemViewFactory extends IconViewFactory {

    public static View createShortcutView(BaseLauncher launcher, AppInfo app) {
        return createIconView(launcher, app);
    }

    public static View createDockShortcutView(BaseLauncher launcher, AppInfo app) {
        return createDockbarIconView(launcher, app);
    }

    /**
     * The workspace is only passed on as the intended parent; the returned view is not added to
     * it.
     */
    public static View createFolderView(BaseLauncher launcher, FolderInfo folder) {
        return createFolderView(launcher, launcher.getWorkspace(), folder);
    }

    /**
     * Same as for the desktop, with the dockbar as the intended parent.
     */
    public static View createDockFolderView(BaseLauncher launcher, FolderInfo folder) {
        return createFolderView(launcher, launcher.getDockbar(), folder);
    }
}
