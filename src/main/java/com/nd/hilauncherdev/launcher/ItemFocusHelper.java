/*
 * Brings a given app item into view and highlights it. focusItem posts an ItemFocusRunnable on the
 * workspace layer's handler, which calls one of the three focusOn methods according to the item's
 * container. For the workspace and the dock it switches to the item's screen; for a folder item it
 * locates the folder and opens it. Workspace and dock hits end in a pulse animation posted 600 ms
 * later on the launcher's handler.
 */
package com.nd.hilauncherdev.launcher;

import android.os.Handler;
import android.view.View;

import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

/**
 * 从全局层定位到当前的图标应用
 */
public class ItemFocusHelper {

    static void focusOnWorkspace(Launcher launcher, AppInfo item) {

        // 工作区定位
        if (launcher.workspace.getCurrentScreen() != item.screen) {
            // The screen is switched only when it differs; item.screen is also the child index
            // used to fetch the CellLayout below.
            launcher.workspace.setCurrentScreen(item.screen);
        }
        CellLayout screen = (CellLayout) launcher.workspace.getChildAt(item.screen);
        if (screen != null) {
            View icon = screen.getViewAt(item.cellX, item.cellY);
            if (icon != null) {
                // The pulse is posted 600 ms after the screen switch is requested; an empty cell
                // or a missing screen skips it.
                launcher.handler.postDelayed(new WorkspacePulseRunnable(icon), 600);
            }
        }
    }

    static void focusOnDock(Launcher launcher, AppInfo item) {

        // Dockbar区定位
        if (launcher.dockbar.getCurrentScreen() != item.screen) {
            launcher.dockbar.setCurrentScreen(item.screen);
        }
        // Dock views are looked up by cellX and screen, not by cellY.
        View view = launcher.dockbar.getViewAt(item.cellX, item.screen);
        if (view != null) {
            launcher.handler.postDelayed(new DockPulseRunnable(view), 600);
        }
    }

    static void focusOnFolder(Launcher launcher, AppInfo item) {

        // 文件夹内定位
        ItemInfo folder_app = LauncherModel.loadWorkspaceItemById(launcher,item.container);
        // item.container holds the folder's id, so the folder's own record is loaded and located;
        // a folder whose container is neither -100 nor -101 leaves view null and nothing opens.
        View view = null;
        if (null != folder_app) {

            if (folder_app.container == -100L) {

                // 工作区定位
                if (launcher.workspace.getCurrentScreen() != folder_app.screen) {
                    launcher.workspace.setCurrentScreen(folder_app.screen);
                }
                CellLayout screen = (CellLayout) launcher.workspace.getChildAt(folder_app.screen);
                if (screen != null) {
                    view = screen.getViewAt(folder_app.cellX, folder_app.cellY);
                }
            }

            if (folder_app.container == -101L) {

                // Dockbar区定位
                if (launcher.dockbar.getCurrentScreen() != folder_app.screen) {
                    launcher.dockbar.setCurrentScreen(folder_app.screen);
                }
                view = launcher.dockbar.getViewAt(folder_app.cellX, folder_app.screen);
            }

            if (view instanceof FolderIconTextView) {
                // Opens the folder on the item, passing 600 along; a view that is not a folder
                // icon is ignored.
                launcher.getFolderHelper().openFolder(view, item, 600);
            }
        }
    }

    public static void focusItem(Launcher launcher, final AppInfo item) {
        if (null == launcher || null == item) {
            return;
        }

        int delayTime = 0;

        // 若在展开收起动画阶段，先暂停再定位
        if (launcher.getWorkspaceLayer().isAnimating()) {
            // While the workspace layer is animating, that animation is stopped and focusing waits
            // 200 ms; otherwise the request is posted with no delay.
            delayTime = 200;
            launcher.getWorkspaceLayer().stopAnimation();
        }

        Handler handler = launcher.getWorkspaceLayer().getHandler();
        // With no handler the focus request is dropped silently.
        if (null != handler)
            handler.postDelayed(new ItemFocusRunnable(item, launcher), delayTime);
    }
}
