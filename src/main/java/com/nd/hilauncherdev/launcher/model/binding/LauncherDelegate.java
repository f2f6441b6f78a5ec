package com.nd.hilauncherdev.launcher.model.binding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.WorkspaceLayer;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;

import java.util.List;

/**
 * What a particular launcher supplies to the shared model and screens: how the desktop is read
 * and bound, item rules, paddings, grid and page drawing. LauncherItemManager forwards to it.
 */
public abstract class LauncherDelegate {

	public abstract boolean isOverlayEnabled();

	/**
	 * Reads the desktop rows into desktopItems. False when they could not be read.
	 */
	public abstract boolean loadWorkspace(Context context, DesktopItemsHolder desktopItems, BaseLauncherModel model);

	/**
	 * Creates the views of items start (inclusive) to end (exclusive) of the list.
	 */
	public abstract void bindItems(List itemInfoList, int start, int end,
			BaseLauncher launcher, ScreenViewGroup workspace, BaseMagicDockbar dockbar);

	/**
	 * Replaces the views of one package's items with views of the given items.
	 */
	public abstract void removePackageItems(List list, BaseLauncher launcher);

	public abstract CellLayout.LayoutParams createLayoutParams(ViewGroup.MarginLayoutParams source);

	public abstract boolean isDataReady();

	public abstract void initAnalytics(Context context);

	public abstract void startAnalytics(Context context);

	/**
	 * Work queued once the desktop is bound.
	 */
	public abstract void runPendingTask(LauncherCallbacks callbacks, IdleTaskQueue idleTaskQueue, Context context);

	public abstract boolean isRemovable(AppInfo info);

	public abstract Rect getCellPadding(Context context);

	public abstract Rect getWidgetPadding(Context context);

	public abstract int[] getEffectValues();

	/**
	 * {columns, rows} of a screen.
	 */
	public abstract int[] getGridSize(Context context);

	/**
	 * Draws screen index of the layer.
	 */
	public void drawLayer(WorkspaceLayer layer, Canvas canvas, int index,
			long drawingTime, boolean isDefaultScreenShowing) {
		layer.drawScreen(canvas, index, drawingTime);
	}

	/**
	 * Draws screen index of the layer as the neighbour of the page in view.
	 */
	public void drawLayerOverlay(WorkspaceLayer layer, Canvas canvas, int index,
			long drawingTime, boolean isDefaultScreenShowing) {
		layer.drawScreen(canvas, index, drawingTime);
	}
}
