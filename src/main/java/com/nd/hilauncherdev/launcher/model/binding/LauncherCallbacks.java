/*
 * Operations a loader or a package change uses to clear, fill and update the launcher's desktop.
 */
package com.nd.hilauncherdev.launcher.model.binding;

import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;

import java.util.List;

public interface LauncherCallbacks {

    void clearWorkspace();

    void bindItem(LauncherAppWidgetInfo item);

    void bindItemsAt(List items, int begin, int end);

    void removeItemsForPackage(List items, String packageNames);

    void bindPackageItems(List items, String packageNames);

    void onPackageRemoved(String packageName);

    boolean isBindingComplete();

    /**
     * DefaultLauncherCallbacks replays its queued BindTasks from here.
     */
    void finishBinding();

}
