package com.nd.hilauncherdev.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import com.nd.hilauncherdev.app.SwitchActions;
import com.nd.hilauncherdev.launcher.model.binding.DesktopItemsHolder;
import com.nd.hilauncherdev.launcher.model.binding.IdleTaskQueue;
import com.nd.hilauncherdev.launcher.model.binding.LauncherCallbacks;
import com.nd.hilauncherdev.launcher.model.binding.LauncherDelegate;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.WorkspaceLayer;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconHost;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.recommend.RecommendHelper;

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
                // If appendScreen returns null, pos stays null and nothing is placed for this
                // item.
                CellLayout appended = workspace.getDockIndicator().appendScreen();
                if (appended != null) {
                    cellLayout = appended;
                    pos = cellLayout.findVacantCell(1, 1, null, true);
                }
            }

            if (pos != null) {
                View shortcut = IconViewFactory.createIconView(this.launcher, info);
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

    /**
     * Items are handed to the callbacks this many at a time, one idle-queue step each.
     */
    private static final int BIND_CHUNK = 6;

    private LauncherDelegate delegate;

    /**
     * Sets what this launcher supplies to the model and screens; the application sets it once.
     */
    public void setDelegate(LauncherDelegate delegate) {
        this.delegate = delegate;
    }

    public LauncherDelegate getDelegate() {
        return delegate;
    }

    /**
     * Called as the launcher is created: it becomes the current launcher and analytics start up.
     * newInstall tells whether this is the first start after installing.
     */
    public static void init(BaseLauncher launcher, boolean newInstall) {
        LauncherItemManager manager = getInstance();
        manager.launcher = (Launcher) launcher;
        manager.delegate.initAnalytics(launcher);
    }

    /**
     * Called each time the launcher starts: it is the current launcher, and the start is counted.
     */
    public void attach(BaseLauncher launcher) {
        this.launcher = (Launcher) launcher;
        delegate.startAnalytics(launcher);
    }

    /**
     * Queues the binding of what holder prepared: the workspace is cleared, the items go to the
     * callbacks in order, BIND_CHUNK at a time, then each widget, then binding finishes and the
     * delegate's pending work runs.
     */
    public void bindAll(DesktopItemsHolder holder, final IdleTaskQueue idleQueue, final Context context) {
        final LauncherCallbacks callbacks = holder.getCallbacks();
        final List items = holder.getBindItems();
        idleQueue.enqueue(new Runnable() {
            public void run() {
                callbacks.clearWorkspace();
            }
        });
        final int count = items.size();
        for (int i = 0; i < count; i += BIND_CHUNK) {
            final int start = i;
            final int end = Math.min(i + BIND_CHUNK, count);
            idleQueue.enqueue(new Runnable() {
                public void run() {
                    callbacks.bindItemsAt(items, start, end);
                }
            });
        }
        for (int i = 0; i < count; i++) {
            if (items.get(i) instanceof LauncherAppWidgetInfo) {
                final LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) items.get(i);
                idleQueue.enqueue(new Runnable() {
                    public void run() {
                        callbacks.bindItem(widget);
                    }
                });
            }
        }
        idleQueue.enqueue(new Runnable() {
            public void run() {
                callbacks.finishBinding();
                delegate.runPendingTask(callbacks, idleQueue, context);
            }
        });
    }

    /**
     * Creates the views of items start (inclusive) to end (exclusive).
     */
    public void bindItemsAt(List items, int start, int end, BaseLauncher launcher,
                            ScreenViewGroup workspace, BaseMagicDockbar dockbar) {
        delegate.bindItems(items, start, end, launcher, workspace, dockbar);
    }

    /**
     * Replaces the views of the items' package with views of these items.
     */
    public void removeItems(List items, BaseLauncher launcher) {
        delegate.removePackageItems(items, launcher);
    }

    /**
     * Whether the dock shows its icons' titles. This launcher's dock shows icons only.
     */
    public boolean isDockbarIconShown() {
        return false;
    }

    /**
     * The all-apps entry is fixed: it can be neither deleted nor uninstalled.
     */
    public boolean isFixedItem(ItemInfo info) {
        return info instanceof AppInfo && ((AppInfo) info).intent != null
                && SwitchActions.openDrawer.equals(((AppInfo) info).intent.getAction());
    }

    /**
     * Items the delegate handles itself when they are removed.
     */
    public boolean isReservedItem(ItemInfo info) {
        return info instanceof AppInfo && delegate.isRemovable((AppInfo) info);
    }

    public void drawLayerPage(WorkspaceLayer layer, Canvas canvas, int index, long drawingTime, boolean wrapping) {
        delegate.drawLayer(layer, canvas, index, drawingTime, wrapping);
    }

    public void drawLayerAdjacentPage(WorkspaceLayer layer, Canvas canvas, int index, long drawingTime, boolean wrapping) {
        delegate.drawLayerOverlay(layer, canvas, index, drawingTime, wrapping);
    }

    /**
     * An app shortcut whose package is not installed yet (a recommended app).
     */
    public boolean isInstalling(ItemInfo info) {
        return info instanceof AppInfo
                && RecommendHelper.isRecommended(LauncherConfig.getContext(), ((AppInfo) info).componentName);
    }

    /**
     * The icon state IconHost draws: IconHost.STATE_INSTALLING for an app not installed yet, else
     * 0.
     */
    public int getItemState(AppInfo info) {
        return isInstalling(info) ? IconHost.STATE_INSTALLING : 0;
    }

    /**
     * A folder was dissolved into its one item; if it is open, it is closed.
     */
    public void onFolderUnpacked(FolderIconTextView folderView, AppInfo item, int[] spanXY) {
        if (launcher.isFolderOpened()) {
            launcher.dismissFolderView();
        }
    }

    /**
     * Whether desktop folders show their titles in the adaptive launcher: they do.
     */
    public boolean isDesktopTitleShown() {
        return true;
    }

    /**
     * Desktop folders size themselves to their cell in the adaptive launcher.
     */
    public boolean isAdaptiveFolder(FolderIconTextView folderView) {
        return LauncherConfig.isAdaptiveLauncher();
    }

    /**
     * A folder with its own icon is drawn from that picture, as one large square.
     */
    public boolean isLargeIconFolder(FolderIconTextView folderView) {
        return folderView.folderInfo != null && folderView.folderInfo.customIcon;
    }

    /**
     * Whether the theme has an icon mask to draw over icons.
     */
    public boolean isMaskSupported() {
        return LauncherConfig.overlayBitmap != null;
    }

    /**
     * Applies the theme's icon style once the view has its size: the mask where the theme has one
     * and the settings allow it, the highlight where the theme has one. Dock icons (desktop false)
     * show their titles only when the dock does.
     */
    public void applyIconStyle(LauncherIconView view, IconHost host, boolean desktop) {
        host.setMaskEnabled(isMaskSupported() && LauncherSettings.getInstance().isIconMaskSwitch());
        host.setIconEffectEnabled(LauncherConfig.highlightBitmap != null);
        if (!desktop) {
            host.setTitleVisible(isDockbarIconShown());
        }
        view.invalidate();
    }

    /**
     * The screen effects the random effect picks from.
     */
    public int[] getEffectList() {
        return delegate.getEffectValues();
    }

    /**
     * The effects the random secondary effect picks from: the same table.
     */
    public int[] getSecondaryEffectList() {
        return delegate.getEffectValues();
    }

    /**
     * Scrolls the workspace layer to page index (0 is the navigation page).
     */
    public void snapToPage(int index) {
        launcher.getWorkspaceLayer().scrollToScreen(index, 0);
    }

    /**
     * Whether the workspace layer may be dragged past the navigation page. It may not.
     */
    public boolean isOverScrollEnabled() {
        return false;
    }

    /**
     * Whether the screens darken as the navigation page slides over them. They do.
     */
    public boolean isShadeEnabled() {
        return true;
    }

    /**
     * Whether the device has hardware keys, so no navigation bar takes screen height.
     */
    public boolean hasHardwareKeys() {
        return ViewConfiguration.get(LauncherConfig.getContext()).hasPermanentMenuKey();
    }

    /**
     * The display cutout's safe insets of the activity's window, or null when there are none
     * (before Android 9, or before the window is attached).
     */
    public Rect getInsets(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return null;
        }
        return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }
}
