package com.nd.hilauncherdev.launcher;

import android.view.View;

import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Singleton holding the current Launcher. setLauncher must run before addItem, applyPendingItem,
 * removeItems or addItems, because they all dereference it.
 */
public class LauncherItemManager {

    private static LauncherItemManager instance = null;

    private LauncherItemManager() {
    }

    public static LauncherItemManager getInstance() {
        if (instance == null) {
            instance = new LauncherItemManager();
        }
        return instance;
    }

    private Launcher launcher;

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addItem(AppInfo appInfo) {
        AppItemHelper.addToLauncher(launcher, appInfo);
    }

    private AppInfo pendingItem = null;

    public void setPendingItem(AppInfo appInfo) {
        pendingItem = appInfo;
    }

    public void applyPendingItem() {
        if (pendingItem != null)
            AppItemHelper.addToLauncher(launcher, pendingItem);
    }

    /**
     * Removes only desktop (-100) and dockbar (-101) items. Null entries and other containers are
     * ignored. Each desktop screen that changed is laid out again once, at the end.
     */
    public void removeItems(List<AppInfo> appInfoList) {
        if (appInfoList == null || appInfoList.isEmpty()) return;

        Workspace workspace2 = launcher.getWorkspace2();
        BaseMagicDockbar dockBar = launcher.getDockbar();

        // Keyed by "desktop_" plus the screen index, so a screen hit by several removals is
        // refreshed only once.
        HashMap<String, CellLayout> needToUpDateViews = new HashMap<String, CellLayout>();

        for (AppInfo appInfo : appInfoList) {
            if (appInfo == null) continue;

            if (appInfo.container == -100L) {
                boolean handle = false;
                // The recorded screen and cell are tried first. The full scan below runs only when
                // no view sits there.
                CellLayout cellLayout = workspace2.getCellLayoutAt(appInfo.screen);
                if (cellLayout != null) {
                    View view = cellLayout.getChildViewAt(appInfo.cellX, appInfo.cellY);
                    if (view != null) {
                        // removeViewInLayout does not request layout itself; the loop after all
                        // removals does that.
                        cellLayout.removeViewInLayout(view);
                        if (!needToUpDateViews.containsKey("desktop_" + cellLayout.getScreenIndex()))
                            needToUpDateViews.put("desktop_" + cellLayout.getScreenIndex(), cellLayout);
                        handle = true;
                    }
                }

                // 按位置未找到时，遍历所有屏查找该图标
                if (!handle) {
                    final int count = workspace2.getChildCount();
                    for (int i = 0; i < count; i++) {
                        final View child = workspace2.getChildAt(i);
                        if (child instanceof CellLayout) {
                            CellLayout cl = (CellLayout) child;
                            int childCount = cl.getChildCount();
                            for (int j = 0; j < childCount; j++) {
                                View itemView = cl.getChildAt(j);
                                // Matches by AppInfo.equals on the view tag. Only the first match
                                // across all screens is removed.
                                if (itemView != null && itemView.getTag() instanceof AppInfo && ((AppInfo) itemView.getTag()).equals(appInfo)) {
                                    cl.removeViewInLayout(itemView);
                                    if (!needToUpDateViews.containsKey("desktop_" + cl.getScreenIndex()))
                                        needToUpDateViews.put("desktop_" + cl.getScreenIndex(), cl);
                                    handle = true;
                                    break;
                                }
                            }

                            if (handle) break;
                        }
                    }
                }
            } else if (appInfo.container == -101L) { //deal with dockbar
                // Dockbar views are found by cellX and screen and removed at once, not batched.
                View view = dockBar.findViewByCell(appInfo.cellX, appInfo.screen);
                if (view != null) dockBar.removeDockbarView(view);
            }
        }

        if (needToUpDateViews != null && !needToUpDateViews.isEmpty()) {
            Set set = needToUpDateViews.keySet();
            for (Object s : set) {
                View workspace = (View) needToUpDateViews.get(s);
                if (workspace != null) {
                    workspace.requestLayout();
                    workspace.invalidate();
                }
            }
            needToUpDateViews.clear();
        }
    }

    /**
     * New items go to the last screen. When it is full, a new screen is added and filling
     * continues there.
     */
    public void addItems(List<AppInfo> appInfoList) {
        if (appInfoList == null || appInfoList.isEmpty()) return;
        Workspace workspace = this.launcher.getWorkspace2();
        CellLayout cellLayout = workspace.getCellLayoutAt(workspace.getChildCount() - 1);
        for (AppInfo info : appInfoList) {
            int[] pos = cellLayout.findVacantCell(1, 1, null, true);
            if (pos == null) {
                // If addNewScreen returns null, pos stays null and nothing is placed for this
                // item.
                cellLayout = workspace.getScreenManager().addNewScreen();
                if (cellLayout != null)
                    pos = cellLayout.findVacantCell(1, 1, null, true);
            }

            if (pos != null) {
                View shortcut = LauncherViewFactory.createIconView(this.launcher, info);
                workspace.addInScreen(shortcut, cellLayout.getScreenIndex(), pos[0], pos[1], 1, 1);

                // Position fields are set from the slot actually used before saving, so the stored
                // row matches the view.
                info.screen = cellLayout.getScreenIndex();
                info.cellX = pos[0];
                info.cellY = pos[1];
                info.container = -100L;
                LauncherModel.updateItemInDatabase(this.launcher, info);
            }
        }
    }
}
