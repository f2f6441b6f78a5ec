/*
 * Runs the launcher's scrolling home screens. It builds the first CellLayouts from the saved
 * screen count, creates item views by item type, and links drags, folders and gestures to the rest
 * of the launcher. When a drag starts and screens may still be added, initExtra appends a screen
 * to the dock indicator. After a drag that isn't cancelled, onDragFinished removes a deleted
 * desktop item's view. In every case not skipped for animation, it then posts cleanupEmptyScreens,
 * which drops empty screens, moves later items' screen numbers down and saves the new count. The
 * removingScreen and skipNextHide flags control that cleanup, and a WaterLightbar indicator is
 * kept in step with the scroll position.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.lock.mini.manager.LockHelper;
import com.nd.hilauncherdev.analysis.DragEventReporter;
import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.app.apphide.AppHideManager;
import com.nd.hilauncherdev.app.apphide.view.AppHideSlidingView;
import com.nd.hilauncherdev.folder.controller.FolderController;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.framework.FolderItemListener;
import com.nd.hilauncherdev.framework.view.WaterLightbar;
import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingListener;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.storage.AppPrefs;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;
import com.nd.hilauncherdev.launcher.config.settings.LauncherSettingsHolder;
import com.nd.hilauncherdev.launcher.core.settings.LauncherStatus;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.WorkspaceCallback;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.CustomIconInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.WorkspaceLayer;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockbarCellListener;
import com.nd.hilauncherdev.launcher.screens.dockbar.MagicDockbarRelativeLayout;
import com.nd.hilauncherdev.launcher.search.SearchActivity;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.menu.home.LauncherHomeMenu;
import com.nd.hilauncherdev.personalize.util.ClickThrottle;
import com.nd.hilauncherdev.recommend.RecommendManager;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.widget.systoggler.SystemSwitchActivity;

import java.util.ArrayList;

public class Workspace extends ScreenViewGroup implements FolderItemListener, WorkspaceCallback {
	private WorkspaceScreenManager dockIndicator;
	private WaterLightbar lightbar;
	/**
	 * Read from LauncherPrefs by updateLightbarVisible, which onDragStart calls before adding a
	 * screen.
	 */
	private boolean lightbarVisible;
	/**
	 * Set to true by onDragStart when a drag adds a screen.
	 */
	private boolean switching = false;
	// 正在清理空白屏时为true，防止重入
	private boolean removingScreen = false;
	// 为true时跳过下一次空白屏清理
	public  boolean skipNextHide = false;

	public boolean isSwitching() {
		return switching;
	}

	public void setSwitching(boolean switching) {
		this.switching = switching;
	}

	public void updateLightbarVisible() {
		lightbarVisible = LauncherPrefs.isLightbarEnabled(mContext);
	}

	public boolean isLightbarVisible() {
		return lightbarVisible;
	}

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLoopEnabled(true);
		defaultScreen = LauncherSettingsHolder.getInstance().getDefaultScreen(KEY_DEFAULT_SCREEN);
		int screenCount = LauncherPrefs.getScreenCount(mContext);
		// A stored count of -1 falls back to five screens. Each layout gets its index and a back
		// reference before any item is placed on it.
		if (screenCount == -1) {
			screenCount = 5;
		}
		for (int i = 0; i < screenCount; i++) {
			CellLayout cellLayout = new CellLayout(mContext);
			addView(cellLayout);
			cellLayout.setScreenIndex(i);
			cellLayout.setWorkspace(this);
		}
		// The default screen is used as is, without a check against the number of screens just
		// built.
		currentScreen = defaultScreen;
		setCellRatio(0.083333336f, 0.06666667f);
	}

	@Override
	public View createItemView(ItemInfo itemInfo) {
		View view;
		// Any item type not listed here throws IllegalStateException, so a new type needs a case
		// here. A folder view is always made against the current screen's layout.
		switch (itemInfo.itemType) {
			case 10000:
				view = mLauncher.createCustomIconView((CustomIconInfo) itemInfo);
				break;
			case 0:
			case 1:
			case 2012:
			case 2015:
			case 2026:
				view = mLauncher.createAppIconView((AppInfo) itemInfo);
				break;
			case 2:
				view = mLauncher.createFolderView((ViewGroup) getChildAt(currentScreen), itemInfo);
				break;
			default:
				throw new IllegalStateException("Unknown item type: " + itemInfo.itemType);
		}
		return view;
	}

	@Override
	public void initDropHandler(CellInfo cellInfo) {
		// Each call replaces the earlier handler. onItemDropView relies on this having run, or
		// dropHandler is null.
		dropHandler = new FolderDropHandler(this, cellInfo);
	}

	public void addItemView(View view, CellLayout cellLayout, ItemInfo item) {
		// The item goes to the current screen at its own cellX/cellY, whatever its screen field
		// says.
		placeItemView(view, cellLayout, item, currentScreen);
	}

	private void placeItemView(View view, CellLayout cellLayout, ItemInfo item, int screen) {
		// The view is attached before placeView positions it. A view that already has a parent
		// makes addView throw.
		cellLayout.addView(view);
		view.setHapticFeedbackEnabled(false);
		view.setOnLongClickListener(longClickListener);
		// Views that are DragControllers are registered as drop targets, so drops can land on
		// them.
		if (view instanceof DragController) {
			dragController.addDropTarget((DragController) view);
		}
		cellLayout.placeView(view, new int[] { item.cellX, item.cellY }, null, item);
	}

	@Override
	public void bindLauncher(BaseLauncher launcher) {
		super.bindLauncher(launcher);
		// dockIndicator exists only after this call. onScreenChanged, refreshIndicator and
		// initExtra would throw a NullPointerException if called before it.
		dockIndicator = new WorkspaceScreenManager((Launcher) mLauncher);
	}

	public WorkspaceScreenManager getDockIndicator() {
		return dockIndicator;
	}

	@Override
	public void applyLightbarStyle(DockbarCellListener indicator) {
		// The style is set before the super call applies the indicator. The scroll update is
		// posted, so it runs only after this call has returned.
		if (SettingsManager.getInstance2().isSimpleLightbar()) {
			((WaterLightbar) indicator).applyStyle(0);
		} else {
			((WaterLightbar) indicator).applyStyle(2);
		}
		super.applyLightbarStyle(indicator);
		post(new Runnable() {

			@Override
			public void run() {
				updateIndicatorScroll();
			}
		});
	}

	@Override
	public void updateIndicatorScroll() {
		// While screens animate, the lightbar isn't moved with the scroll position.
		if (!isAnimating()) {
			((WaterLightbar) getIndicator()).updateScrollOffset(mScrollX);
		}
	}

	@Override
	public void onScreenChanged(int index) {
		super.onScreenChanged(index);
		getDockIndicator().removeScreen(index);
	}

	public void refreshIndicator() {
		getDockIndicator().trimScreens();
	}

	public void onDragFinished(boolean cancelled) {
		// While animating, this returns before both the delete handling and the posted cleanup.
		if (isAnimating()) {
			return;
		}
		if (!cancelled) {
			AppInfo appInfo = DeleteZoneTextView.lastDraggedItem;
			// Taken once: the delete zone of a new launcher registers only during its first drag.
			DeleteZoneTextView.lastDraggedItem = null;
			if (appInfo != null && appInfo.container == -100L) { // 桌面上的快捷方式被删除时，同步处理推荐列表
				if (appInfo.componentName != null && RecommendManager.getInstance().getRecommend(mLauncher, appInfo.componentName.getPackageName()) != null) {
					// Single quotes are doubled so the package name can sit inside the SQL
					// literal; a'b becomes 'a''b'. Errors are printed and swallowed, and the
					// recommend cache is invalidated even if the delete failed.
					String sql = String.format("delete from recommend  where packageName  = '%s'",
							appInfo.componentName.getPackageName().replace("'", "''"));
					ConfigDatabase db = null;
					try {
						db = ConfigDatabase.open(mLauncher);
						db.execSQL(sql);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (db != null) {
							db.close();
						}
					}
					RecommendManager.getInstance().invalidate();
				}
				// The view at the item's recorded cell on its recorded screen is taken out.
				// removeViewInLayout doesn't request a new layout.
				CellLayout cellLayout = getCellLayout(appInfo.screen);
				if (cellLayout != null) {
					View v = cellLayout.getViewAt(appInfo.cellX, appInfo.cellY);
					if (null != v) {
						cellLayout.removeViewInLayout(v);
					}
				}
			}
		}
		// Posting runs the cleanup and the lightbar update after the current drag callback has
		// finished.
		post(new Runnable() {

			@Override
			public void run() {
				cleanupEmptyScreens();
				((WaterLightbar) getIndicator()).updateScrollOffset(getScrollX());
			}
		});
	}

	public void cleanupEmptyScreens() {
		// The flag is used up here. onDragStart sets it when a drag begins during an animation, so
		// that the empty screens are kept once.
		if (skipNextHide) {
			skipNextHide = false;
			return;
		}
		// The screen preview keeps its own list of the screens, and a screen added there stays.
		if (removingScreen || mLauncher.isPreviewShowing()) {
			return;
		}
		removingScreen = true;
		boolean changed = false;
		// Cleanup runs only while no other cleanup is running and the preview is closed.
		// removingScreen stops a nested call from starting again.
		int removecount = removeEmptyScreen();
		// No blank screen is left: a drag's extra screen is gone or holds the drop.
		LauncherStatus.getInstance().setHasBlankScreen(false);
		invalidate();
		if (removecount > 0) {
			LauncherPrefs.setScreenCount(mLauncher, getChildCount());
			// A current index past the new end snaps to the last screen and marks the lightbar for
			// a new offset. Example: six screens with screen 5 current, then two removed, snaps to
			// screen 3 at offset 3 * width.
			if (getCurrentScreen() >= getChildCount()) {
				snapToScreen(getChildCount() - 1);
				changed = true;
			}
			if (getIndicator() != null) {
				getIndicator().setPageCount(getChildCount());
			}
		}
		((WaterLightbar) getIndicator()).finishScroll();
		if (changed) {
			((WaterLightbar) getIndicator()).updateScrollOffset(getCurrentScreen() * getMeasuredWidth());
		}
		removingScreen = false;
	}

	/**
	 * 移除空白屏，并把其后各屏的项目屏号前移
	 */
	int removeEmptyScreen() {
		// The first empty screen, never the only one, is found. Each item on every later screen
		// has its screen number decreased and saved, the layout is removed and released, and a
		// recursive call handles the next empty screen. The inner loop reuses i, so the break
		// leaves the outer loop. Example: screens [A, empty, B, empty] lose index 1 and then the
		// new index 2, B's items go from 2 to 1, and 2 is returned.
		int removecount = 0;
		for (int i = 0; i <= getChildCount() - 1; i++) {
			CellLayout layout = getCellLayout(i);
			if (layout != null && layout.getChildCount() <= 0 && getChildCount() > 1) {
				for (i = i + 1; i <= getChildCount() - 1; i++) {
					CellLayout nextLayout = getCellLayout(i);
					for (int j = 0; j < nextLayout.getChildCount(); j++) {
						View v = nextLayout.getChildAt(j);
						// Every child on a later screen must have an ItemInfo tag, or this cast or
						// the decrement throws.
						ItemInfo cn = (ItemInfo) v.getTag();
						cn.screen--;
						BaseLauncherModel.updateItem(getContext(), cn);
					}
				}
				removeView(layout);
				layout.release();
				removecount++;
				removecount += removeEmptyScreen();
				break;
			}
		}
		return removecount;
	}

	@Override
	public void initExtra() {
		super.initExtra();
		// The extra screen is appended to the dock indicator after the base class has set up its
		// own part.
		getDockIndicator().appendScreen();
	}

	@Override
	public void onScrollStart() {
		// A pending cleanup runs when scrolling starts, and skipNextHide is then false either way.
		cleanupEmptyScreens();
		skipNextHide = false;
		super.onScrollStart();
	}

	@Override
	public void initLightbar() {
		// The lightbar is inflated into the drag layer only once, and it loops the same way the
		// workspace does.
		if (lightbar == null) {
			inflate(mContext, R.layout.waterlightbar_layout, mLauncher.getDragLayer());
			lightbar = (WaterLightbar) mLauncher.getDragLayer().findViewById(R.id.waterlightbar);
			lightbar.setPager(this);
			lightbar.setRollingCycle(isLoopEnabled());
			addSlidingListener((SlidingListener) lightbar);
		}
	}

	public WaterLightbar getLightbar() {
		return lightbar;
	}

	/**
	 * The lightbar follows the scrolling screens, except while screens animate.
	 */
	public boolean isScrollIndicatorEnabled() {
		return !isAnimating();
	}

	/**
	 * The layer the workspace scrolls in, beside the navigation page.
	 */
	public WorkspaceLayer getScrollInfo() {
		return mLauncher.getWorkspaceLayer();
	}

	/**
	 * Distance that brings a looped scroll, before the first or past the last screen, back onto
	 * the screens.
	 */
	public int getScrollOffset() {
		// Example: five screens 1080 wide. scrollX -300 gives 5400, scrollX 4500 (past 4320) gives
		// -5400, and scrollX 2000 gives 0.
		int width = getPageWidth();
		if (getScrollX() < 0) {
			return getChildCount() * width;
		}
		if (getScrollX() > (getChildCount() - 1) * width) {
			return -getChildCount() * width;
		}
		return 0;
	}

	/**
	 * Scroll position of the lightbar's first page; the screens start at 0.
	 */
	public int getScrollStart() {
		return 0;
	}

	@Override
	public void refreshEditView() {
		// If the edit view exists, it and the dock are refreshed. Otherwise initEditView creates
		// it.
		if (((Launcher) mLauncher).editView != null) {
			((Launcher) mLauncher).editView.refresh();
			((MagicDockbarRelativeLayout) ((Launcher) mLauncher).getDockbarContainer()).refresh();
		} else {
			initEditView();
		}
	}

	/**
	 * The edit panel shows only in edit mode; leaving it brings the dock back.
	 */
	@Override
	public void setEditMode(boolean editMode) {
		super.setEditMode(editMode);
		Launcher launcher = (Launcher) mLauncher;
		if (launcher.editView != null) {
			launcher.editView.setVisibility(editMode ? View.VISIBLE : View.GONE);
			((MagicDockbarRelativeLayout) launcher.getDockbarContainer()).updateLayout();
		}
	}

	@Override
	public void applyEditViewHeight(float height, String appSize) {
		Launcher launcher = (Launcher) mLauncher;
		if (launcher.editView == null) {
			// ensureEditView may still leave editView null, which is why it is checked again.
			launcher.ensureEditView();
		}
		if (launcher.editView != null) {
			launcher.editView.getLayoutParams().height = (int) height;
			launcher.editView.setTitle(appSize);
			((MagicDockbarRelativeLayout) launcher.getDockbarContainer()).updateLayout();
		}
	}

	@Override
	public void onItemRemoved(FolderInfo folder, ArrayList apps) {
		mLauncher.closeSearch();
	}

	@Override
	public void onItemAdded(FolderInfo folder, ArrayList apps) {
		if (apps != null) {
			// When the folder holds exactly one item, the first app of the list is taken out again
			// and the folder is refreshed.
			if (folder.itemCount() == 1) {
				folder.removeItem((AppInfo) apps.get(0));
				folder.refresh();
			}
		}
	}

	@Override
	public void onItemDropView(View fv, FolderInfo folder, ArrayList apps) {
		// The cell info is cleared before the drop handler places the apps dropped from the
		// folder.
		setCellInfo((CellInfo) null);
		dropHandler.onDropFromFolder(fv, folder, apps);
	}

	@Override
	public void onDragOver(DragTarget dropTarget, int x, int y, int xOffset, int yOffset, DragView dragView, Object touchedItem) {
		super.onDragOver(dropTarget, x, y, xOffset, yOffset, dragView, touchedItem);
		MoboDeleteZone zone = (MoboDeleteZone) mLauncher.getDeleteZone();
		// The hover point sent to the delete zone is moved up by the zone's height.
		zone.updateHover(2, x, y - zone.getHeight());
	}

	@Override
	public boolean canDropItem(FolderInfo tagFolder, ArrayList appList) {
		boolean result = false;
		boolean deleteFolder = false;
		// An empty folder accepts nothing, and false is returned.
		if (tagFolder.itemCount() == 0) {
			deleteFolder = true;
		}
		if (appList != null && !deleteFolder) {
			// Only the first element of appList is dropped. It goes to the current screen when the
			// scroller has finished, otherwise to the screen being scrolled to.
			Object obj = appList.get(0);
			int screen = scroller.isFinished() ? currentScreen : nextScreen;
			result = dropItemOnScreen(screen, tagFolder, obj);
			if (result) {
				FolderController.addAppToFolder(tagFolder, (AppInfo) obj);
				// The folder icon is redrawn only when the folder then holds more than one item.
				if (tagFolder.contents.size() > 1) {
					tagFolder.invalidateIcon();
				}
				tagFolder.refresh();
			}
		}
		return result;
	}

	@Override
	public void openSearch() {
		// Search opens only when the up gesture is on and the click isn't a repeat. Its result
		// comes back with request code 16.
		if (SettingsManager.getInstance2().getGestureUp() && !ClickThrottle.isRepeatedClick()) {
			Intent intent = new Intent(mLauncher, SearchActivity.class);
			IntentUtils.startActivityForResultSafe(mLauncher, intent, 16);
			mLauncher.overridePendingTransition(R.anim.anim_up_to_top, R.anim.anim_keep_state);
		}
	}

	@Override
	public void onPageSwitched(int curPage) {
		super.onPageSwitched(curPage);
		// Each page switch opens the system switch page while the down gesture setting is on.
		if (SettingsManager.getInstance2().getGestureDown()) {
			Intent intent = new Intent(mLauncher, SystemSwitchActivity.class);
			IntentUtils.startActivitySafe(mLauncher, intent);
			HiAnalytics.submitEvent(mLauncher, AnalyticsConstant.SYSTOGGLER_ENTER, "xh");
			mLauncher.overridePendingTransition(R.anim.anim_expand_down, 0);
		}
	}

	@Override
	public void dismissBubble(View v) {
		BubbleManager.getInstance().hideBubble(v);
	}

	public boolean isLastScreen() {
		return getCurrentScreen() == getChildCount() - 1;
	}

	public boolean isSecondLastScreen() {
		// True when one screen follows the current one; with five screens that is screen 3.
		return getCurrentScreen() + 1 == getChildCount() - 1;
	}

	public boolean canAddScreen() {
		return getChildCount() < maxScreenCount;
	}

	@Override
	public void onDragStart(View v) {
		// A drag that begins during an animation adds no screen and skips the next empty-screen
		// cleanup.
		if (isAnimating()) {
			skipNextHide = true;
		}
		if (!isAnimating() && canAddScreen()) {
			setSwitching(true);
			updateLightbarVisible();
			// initExtra adds a screen before the lightbar starts scrolling from the current
			// screen.
			initExtra();
			((WaterLightbar) getIndicator()).startScroll(getCurrentScreen());
			((WaterLightbar) getIndicator()).postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			((WaterLightbar) getIndicator()).setCurrentPage(getCurrentScreen());
			// The indicator is always synced on ACTION_DOWN. The lightbar field is synced only
			// once initLightbar has set it.
			if (lightbar != null) {
				lightbar.setCurrentPage(getCurrentScreen());
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onScrollIdle() {
		// With the two-finger setting on, a folder check is scheduled and an event is reported on
		// each idle. The base result is still returned.
		if (SettingsManager.getInstance2().getDoubleFingerOut()) {
			Launcher launcher = (Launcher) mLauncher;
			AppHideManager.getInstance().scheduleFolderCheck(launcher);
			HiAnalytics.submitEvent(mLauncher, AnalyticsConstant.APP_HIDE_FROM_WORKSPACE_OR_SETTING, "1");
		}
		return super.onScrollIdle();
	}

	boolean scrolledRight = false;
	boolean scrolledLeft = false;

	@Override
	public void onPageScrolled(int from, int to, boolean changing, boolean isCurrentPage, boolean endIsShown) {
		super.onPageScrolled(from, to, changing, isCurrentPage, endIsShown);
		// A scroll toward another screen sets a direction flag. When the target comes back to the
		// starting screen after such a scroll, two reports are sent and both flags are cleared.
		if (!isAnimating()) {
			if (getScrollTargetScreen() > from) {
				scrolledRight = true;
			}
			if (getScrollTargetScreen() < from) {
				scrolledLeft = true;
			}
			if ((scrolledRight || scrolledLeft) && getScrollTargetScreen() == from) {
				StatHelper.report("6");
				StatHelper.report("4");
				scrolledRight = false;
				scrolledLeft = false;
			}
		}
	}

	@Override
	public boolean onLockScreenTouch(MotionEvent ev) {
		boolean triggerLockScreen = false;

		// The lock screen starts at the touch point only when it is open and the double-click
		// gesture is enabled. The return value tells whether that happened.
		if (AppPrefs.getInstance().isLockScreenOpen() && SettingsManager.getInstance2().getGestureDoubleClick()) {
			AppPrefs.getInstance().markDoubleClickReadme();
			LockHelper.startLockerAt((int) ev.getX(), (int) ev.getY());
			triggerLockScreen = true;
		}

		return triggerLockScreen;
	}

	@Override
	public void onDragLeave(View v) {
		super.onDragLeave(v);
	}

	@Override
	public void onDragEnter(DragTarget dropTarget, int x, int y, int xOffset, int yOffset, DragView dragView, Object touchedItem) {
		super.onDragEnter(dropTarget, x, y, xOffset, yOffset, dragView, touchedItem);
		((MoboDeleteZone) mLauncher.getDeleteZone()).refreshZone();
		// Entering the hide-apps sliding view with an app removes that app from AppListManager at
		// once, before any drop.
		if (dropTarget instanceof AppHideSlidingView) {
			if (touchedItem instanceof AppInfo) {
				AppListManager.getInstance().removeApp((AppInfo) touchedItem);
			}
		}
		// The result of the last acceptDrop is reported on the next enter, then cleared so it is
		// reported only once.
		if (dropAccepted) {
			DragEventReporter.reportDragEvent(getContext(), dropTarget, this);
			dropAccepted = false;
		}
	}

	@Override
	public boolean canDragView(View v) {
		Object tag = v.getTag();
		// A view can be dragged when its tag isn't an ItemInfo, or when the ItemInfo's container
		// is -100L, and the view isn't a FolderBoxedViewGroup.
		boolean onDesktop = !(tag instanceof ItemInfo) || ((ItemInfo) tag).container == -100L;
		return onDesktop && !(v instanceof FolderBoxedViewGroup);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LauncherHomeMenu homeMenu = ((Launcher) getLauncher()).getHomeMenu();
		// While the home menu shows, touches are used up here and don't scroll the screens.
		if (homeMenu != null && homeMenu.isMenuVisible())
			return true;
		return super.onTouchEvent(ev);
	}

	private boolean dropAccepted = false;

	@Override
	public boolean acceptDrop(DragTarget dropTarget, int x, int y, int xOffset, int yOffset, DragView dragView, Object touchedItem) {
		dropAccepted = super.acceptDrop(dropTarget, x, y, xOffset, yOffset, dragView, touchedItem);
		return dropAccepted;
	}

	void moveAppsToFolder(ArrayList<SerializableAppInfo> folderApps, com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo tagFolder) {
		// Each screen is scanned for items of type 0 or 1 whose SerializableAppInfo is in
		// folderApps. Each such item is moved into the folder and in the database. Views are
		// gathered first and removed after the scan, so child indexes don't shift while looping.
		// Once kount equals the list size, the method returns after that screen's views have been
		// removed.
		int pageCount = getChildCount();
		if (folderApps.size() == 0) {
			return;
		}
		int kount = 0;
		ArrayList<View> removeViews = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			CellLayout cellLayout = getCellLayout(i);
			int itemCount = cellLayout.getChildCount();
			removeViews.clear();
			for (int n = 0; n < itemCount; n++) {
				View v = cellLayout.getChildAt(n);
				Object tag = v.getTag();
				if (tag != null && tag instanceof AppInfo) {
					AppInfo appInfo = (AppInfo) tag;
					if (appInfo.itemType == 0 || appInfo.itemType == 1) {
						if (folderApps.contains(new SerializableAppInfo(appInfo))) {
							appInfo.cellX = 1;
							appInfo.cellY = 1;
							appInfo.spanX = 1;
							appInfo.spanY = 1;
							// The position in the folder is the number of contents before addItem
							// runs. For a folder with three items, the app gets screen 3.
							appInfo.screen = tagFolder.contents.size();
							appInfo.container = tagFolder.itemId;
							LauncherModel.moveItemInDatabase(mLauncher, appInfo, tagFolder.itemId);
							tagFolder.addItem(appInfo);
							removeViews.add(v);
							if (kount == folderApps.size()) {
								break;
							}
							kount++;
						}
					}
				}
			}
			for (View rv : removeViews) {
				cellLayout.removeView(rv);
			}
			if (kount == folderApps.size()) {
				return;
			}
		}
	}
}
