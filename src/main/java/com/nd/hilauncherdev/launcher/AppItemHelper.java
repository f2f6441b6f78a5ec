package com.nd.hilauncherdev.launcher;

import android.view.View;

import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;

/**
 * Puts an app on the desktop of a running launcher.
 */
public class AppItemHelper {

    /**
     * Places the app as a 1x1 icon in the first free cell of the current screen and saves it.
     * When the screen is full, CellFinder shows its toast and nothing is added.
     */
    public static void addToLauncher(Launcher launcher, AppInfo appInfo) {
        int[] cell = CellFinder.findFreeCell(launcher);
        if (cell == null) {
            return;
        }
        Workspace workspace = launcher.getWorkspace2();
        appInfo.container = -100L;
        appInfo.screen = workspace.getCurrentScreen();
        appInfo.cellX = cell[0];
        appInfo.cellY = cell[1];
        appInfo.spanX = 1;
        appInfo.spanY = 1;
        BaseLauncherModel.addItemToDatabase(launcher, appInfo, false);
        View view = IconViewFactory.createIconView(launcher, appInfo);
        workspace.addInScreen(view, appInfo.screen, cell[0], cell[1], 1, 1);
    }
}
