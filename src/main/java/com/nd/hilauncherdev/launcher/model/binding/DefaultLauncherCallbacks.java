/*
 * Applies loader and package-change results to the launcher's screens and dockbar. clearWorkspace
 * empties every screen and dockbar cell, optionally behind a progress dialog; finishBinding
 * restores focus, closes the dialog and replays the queued BindTasks. Package removal goes through
 * refreshWidgetsForPackage, which posts one scan per screen that deletes matching shortcuts,
 * folder entries and widgets from the database and the layout, with isItemFromPackage deciding
 * which shortcuts match.
 */
package com.nd.hilauncherdev.launcher.model.binding;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.search.SearchActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultLauncherCallbacks implements LauncherCallbacks {

	/**
	 * clearWorkspace shows a dialog only while this is true, and finishBinding resets it, so each
	 * setShowProgress(true) covers one bind.
	 */
	private boolean showProgress = false;
	/**
	 * Tasks added here are never removed, so every later finishBinding queues all of them again.
	 */
	List pendingTasks = new ArrayList();

	private AppWidgetManager appWidgetManager;
	protected BaseLauncher launcher;
	private ProgressDialog progressDialog;

	public DefaultLauncherCallbacks(BaseLauncher launcher) {
		this.launcher = launcher;
		appWidgetManager = AppWidgetManager.getInstance(launcher);
	}

	@Override
	public void clearWorkspace() {
		if (showProgress) {
			// A dialog left from an earlier bind is dismissed before a new one replaces the
			// reference; a failed dismiss is printed and ignored.
			if (progressDialog != null && progressDialog.isShowing())
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			progressDialog = new ProgressDialog(launcher);
			progressDialog.setMessage(launcher.getString(R.string.common_loading));
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
		ScreenViewGroup workspace = launcher.getWorkspace();
		int count = workspace.getChildCount();
		// Each child of the workspace and of the dockbar is cast to ViewGroup;
		// removeAllViewsInLayout empties it without requesting a layout pass.
		for (int i = 0; i < count; i++) {
			ViewGroup layout = (ViewGroup) workspace.getChildAt(i);
			layout.removeAllViewsInLayout();
		}
		BaseMagicDockbar dockbar = launcher.getDockbar();
		count = dockbar.getChildCount();
		for (int i = 0; i < count; i++) {
			ViewGroup layout = (ViewGroup) dockbar.getChildAt(i);
			layout.removeAllViewsInLayout();
		}
	}

	@Override
	public void finishBinding() {
		// A non-null saved state means the activity was restored: focus goes to the current screen
		// if the workspace has none, then the state is cleared so this happens once.
		if (launcher.getSavedState() != null) {
			ScreenViewGroup workspace = launcher.getWorkspace();
			if (workspace != null && !workspace.hasFocus()) {
				int currentScreen = workspace.getCurrentScreen();
				View view = workspace.getChildAt(currentScreen);
				if (view != null)
					view.requestFocus();
			}
			launcher.setSavedState(null);
		}

		launcher.setBindingWorkspace(false);

		// The dialog is dismissed only while the activity is not finishing.
		if (showProgress && !launcher.isFinishing()
				&& progressDialog != null && progressDialog.isShowing())
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		showProgress = false;
		launcher.setFinishedBinding(true);

		// The queue is built here, so it uses the looper of the thread calling finishBinding; each
		// task is wrapped in a plain Runnable, so it is posted as a message rather than waiting
		// for idle time.
		IdleTaskQueue idleQueue = new IdleTaskQueue();
		Iterator iterator = pendingTasks.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			final BindTask task = (BindTask) iterator.next();
			idleQueue.enqueue(new Runnable() {
				public void run() {
					task.execute();
				}
			});
		}
	}

	public void addPendingTask(BindTask task) {
		if (task != null)
			pendingTasks.add(task);
	}

	@Override
	public void bindItemsAt(List items, int start, int end) {
		// Out-of-range bounds skip the bind silently: start 0 and end 12 on a list of 10 items
		// binds nothing.
		if (items != null && start >= 0 && end <= items.size())
			LauncherItemManager.getInstance().bindItemsAt(items, start, end,
					launcher, launcher.getWorkspace(), launcher.getDockbar());
	}

	@Override
	public void removeItemsForPackage(List items, String packageName) {
		launcher.removeItemsForPackage(items, packageName);
	}

	@Override
	public void bindPackageItems(List items, String packageName) {
		// An empty package name or the launcher's own package returns before anything, including
		// onPackageChanged.
		if (StringUtils.isEmpty(packageName)
				|| launcher.getPackageName().equals(packageName))
			return;
		// Items are removed from the item manager first, then rebound through the launcher, and
		// finally taken out of the dockbar.
		if (items != null && items.size() != 0) {
			LauncherItemManager.getInstance().removeItems(items, launcher);
			launcher.bindPackageItems(items, packageName);
			if (launcher.dockbar != null)
				launcher.dockbar.removeItems(items);
		}
		launcher.onPackageChanged(packageName);
	}

	@Override
	public void onPackageRemoved(String packageName) {
		// A package that is still reported installed is left alone.
		if (AppInstallChecker.isInstalled(launcher, packageName))
			return;
		// An active drag is cancelled; only when none is active is an open search closed.
		if (launcher.getDragController().isDragging())
			launcher.getDragController().cancelDrag();
		else if (launcher.isSearchMode())
			launcher.closeSearch();

		// Cleanup then covers the launcher's package state, the screens through posted scans, the
		// app list and the dockbar.
		launcher.clearPackage(packageName);
		refreshWidgetsForPackage(packageName);
		launcher.removeAppInfo(packageName);
		launcher.dockbar.removePackage(packageName);
	}

	public void bindItem(LauncherAppWidgetInfo item) {
		// A view that already exists is moved to the item's cell. Otherwise a host view is
		// created for itemType 4, and the launcher makes the view of a built-in widget.
		View view = launcher.findItemView(item);
		if (view == null)
			bindAppWidget(item);
		else {
			launcher.getWorkspace().addInScreen(view, item.screen,
					item.cellX, item.cellY, item.spanX, item.spanY);
			launcher.updateView(item, view);
		}
	}

	private void bindAppWidget(LauncherAppWidgetInfo item) {
		// Items of type 4 get a view from the launcher's widget host, using the provider info
		// AppWidgetManager holds for the stored id.
		if (item.itemType == 4) {
			int appWidgetId = item.appWidgetId;
			AppWidgetProviderInfo providerInfo = appWidgetManager
					.getAppWidgetInfo(appWidgetId);
			item.hostView = launcher.getWidgetHost().createView(launcher,
					appWidgetId, providerInfo);
			item.hostView.setAppWidget(appWidgetId, providerInfo);
			// Tagging the host view with the item lets refreshWidgetsForPackage find it later by
			// its tag.
			item.hostView.setTag(item);
			launcher.getWorkspace().addInScreen(item.hostView, item.screen,
					item.cellX, item.cellY, item.spanX, item.spanY);
		} else {
			View view = launcher.createItemView(item);
			// A null view means the launcher made no view for this item, and nothing is added.
			if (view != null)
				launcher.getWorkspace().addInScreen(view, item.screen,
						item.cellX, item.cellY, item.spanX, item.spanY);
		}
	}

	@Override
	public boolean isBindingComplete() {
		// Reports launcher.hasFeature(); a true result makes LoaderThread bind before it reloads.
		return launcher.hasFeature();
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	/**
	 * Runs a search put off until the launcher came back: the search screen searches the word.
	 */
	public void runSearch(String query) {
		Intent intent = new Intent(launcher, SearchActivity.class);
		// The query travels in the hotKey extra alongside a searchHotKey flag set to true.
		intent.putExtra("hotKey", query);
		intent.putExtra("searchHotKey", true);
		launcher.startActivity(intent);
	}

	public static void refreshWidgetsForPackage(final String packageName) {
		// Uses the launcher from LauncherConfig and scans nothing without one; only workspace
		// screens are scanned, not the dockbar.
		final BaseLauncher launcher = LauncherConfig.getLauncher();
		if (launcher != null) {
			final ScreenViewGroup workspace = launcher.getWorkspace();
			int countScreens = workspace.getChildCount();
			final AppWidgetManager widgetManager = AppWidgetManager
					.getInstance(launcher);
			for (int i = 0; i < countScreens; i++) {
				final CellLayout cellLayout = (CellLayout) workspace
						.getChildAt(i);
				// Each screen gets its own runnable through workspace.post, so the removals happen
				// after this method returns.
				workspace.post(new Runnable() {
					public void run() {
						// Matching views are collected and removed after the scan so child indices
						// stay valid during the loop.
						ArrayList removedViews = new ArrayList();
						int count = cellLayout.getChildCount();
						for (int i = 0; i < count; i++) {
							View view = cellLayout.getChildAt(i);
							Object contents;
							if (view == null)
								continue;
							Object tag = view.getTag();
							if ((tag instanceof AppInfo)) {
								AppInfo appInfo = (AppInfo) tag;
								// A matching shortcut is deleted from the database at once; its
								// view goes with the batched removals below.
								if (DefaultLauncherCallbacks.isItemFromPackage(
										appInfo, packageName)) {
									BaseLauncherModel.deleteItemFromDatabase(launcher,
											appInfo);
									removedViews.add(view);
								}
								continue;
							} else if ((tag instanceof FolderInfo)) {
								FolderInfo folderInfo = (FolderInfo) tag;
								contents = folderInfo.contents;
								ArrayList removedApps = new ArrayList(1);
								int contentCount = ((List) contents).size();
								// Each matching entry is removed from the folder and deleted from
								// the database; the folder view is redrawn when any were removed.
								for (int k = 0; k < contentCount; k++) {
									AppInfo item = (AppInfo) ((List) contents)
											.get(k);
									if (!DefaultLauncherCallbacks
											.isItemFromPackage(item,
													packageName))
										continue;
									removedApps.add(item);
									BaseLauncherModel.deleteItemFromDatabase(launcher,
											item);
								}
								folderInfo.removeItems(removedApps);
								if (removedApps.size() > 0)
									view.invalidate();
								// A folder left with no items is deleted too, for example one
								// whose two entries both came from the removed package.
								if (folderInfo.itemCount() <= 0) {
									BaseLauncherModel.deleteItemFromDatabase(launcher,
											folderInfo);
									removedViews.add(view);
								}
								continue;
							}
							if (!(tag instanceof LauncherAppWidgetInfo))
								continue;
							LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo) tag;
							// Provider info is looked up by widget id, falling back to the host
							// view's own info; a widget with no info at all is kept.
							tag = widgetManager
									.getAppWidgetInfo(widgetInfo.appWidgetId);
							if ((tag == null)
									&& (widgetInfo.hostView != null))
								tag = widgetInfo.hostView
										.getAppWidgetInfo();
							if ((tag != null)
									&& (packageName
											.equals(((AppWidgetProviderInfo) tag).provider
													.getPackageName()))) {
								BaseLauncherModel.deleteItemFromDatabase(launcher,
										widgetInfo);
								removedViews.add(view);
							}
						}
						int count2 = removedViews.size();
						if (count2 > 0) {
							for (int j = 0; j < count2; j++) {
								View view = (View) removedViews.get(j);
								cellLayout.removeViewInLayout(view);
								// Removed views that are drag controllers are also dropped as drop
								// targets.
								if ((view instanceof DragController))
									workspace
											.getDragController()
											.removeDropTarget(
													(DragController) view);
							}
							cellLayout.requestLayout();
							cellLayout.invalidate();
						}
					}
				});
			}
		}
	}

	/**
	 * A match on the icon resource package wins. Otherwise a launcher instance and an intent with a
	 * component are both required, and the launcher's own package never matches.
	 */
	public static boolean isItemFromPackage(AppInfo appInfo, String packageName) {
		// For example, with no icon package match, package a.b matches a shortcut whose intent
		// component is a.b/.Main; with no launcher from LauncherConfig the same shortcut does not
		// match.
		boolean flag = true;
		if (appInfo.iconResource != null) {
			if (packageName.equals(appInfo.iconResource.packageName))
				return true;
		}
		if ((LauncherConfig.getLauncher() != null) && (appInfo.intent != null)) {
			String launcherPackageName = LauncherConfig.getLauncher()
					.getPackageName();
			ComponentName mComponentName = appInfo.intent.getComponent();
			if (mComponentName != null) {
				if (packageName.equals(launcherPackageName)) {
					flag = false;
				} else if (!packageName.equals(mComponentName.getPackageName())) {
					flag = false;
				}
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}
}
