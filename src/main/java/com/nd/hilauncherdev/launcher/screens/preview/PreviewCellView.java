/*
 * Acts as one screen's thumbnail in the screen preview and as a drop target for items dragged onto
 * it. onDragMove maps the pointer to a grid cell of that screen and looks for a free spot, keeping
 * it in dropCells, or dropCellsAlt under auto layout, and sets dropFailed with a notice when none
 * fits. onDragOver highlights the frame and schedules a scale-up, onDragExit undoes both, and
 * onDragEnter posts a task that after two seconds snaps to the screen and closes the preview.
 * onDrop hands the item to a ScreenViewGroup method chosen by the kind of drag source and reports
 * the outcome back to it.
 */
package com.nd.hilauncherdev.launcher.screens.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.ActivityHelper;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;

/**
 * <切换界面单元格>
 * 
 */
public class PreviewCellView extends FrameLayout implements DragController {

	/** 是否是按钮栏 */
	private boolean mDockOnly = false;

	/** 拖拽控制 */
	PreviewController dropTarget;
	/**
	 * Set by onDragMove when no spot fits; it blocks the delayed reset and, for a normal frame,
	 * the highlight, and makes onDrop show a failure message.
	 */
	private boolean dropFailed = false;
	/**
	 * Spot found for grid layout; dropCellsAlt below holds the one for auto layout.
	 */
	private int[] dropCells = null;
	private int[] dropCellsAlt = null;

	/**
	 * Read by scaleTask to choose between scaling up and down.
	 */
	boolean highlighted = false;
	/**
	 * Screen this frame stands for; -1 until set.
	 */
	int screenIndex = -1;

	/**
	 * Posted by onDragEnter to fire after 2000 ms; onDragExit and onDrop remove it, so leaving or
	 * dropping before then cancels it.
	 */
	private Runnable resetTask = new Runnable() {
		@Override
		public void run() {
			dropTarget.screenViewGroup.snapToScreen(screenIndex, 0, false, true, true);
			dropTarget.hidePreview();

			// Once the preview is hidden, the drag view's state is set back to 0.
			DragView dragview = dropTarget.screenViewGroup.getLauncher().getDragController().getDragView();
			if (dragview != null) {
				dragview.setState(0);
			}
		}
	};

	/**
	 * Runs shortly after the highlight changes, so the scale follows the latest highlighted value.
	 */
	private Runnable scaleTask = new Runnable() {

		@Override
		public void run() {
			if (highlighted)
				scaleUp();
			else
				scaleDown();
		}
	};

	public PreviewCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 不可见时清除背景
	 * 
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility != View.VISIBLE) {
			setBackgroundResource(0);
		}
	}

	/**
	 * 设置是否为按钮栏，按钮栏条目就一个
	 * 
	 * @param dockOnly
	 */
	public void setDockOnly(boolean dockOnly) {
		mDockOnly = dockOnly;
	}

	/**
	 * 设置预览控制器
	 * 
	 */
	public void setDropTarget(PreviewController dropTarget) {
		this.dropTarget = dropTarget;
	}

	public void setScreenIndex(int screenIndex) {
		this.screenIndex = screenIndex;
	}

	final void scaleUp() {
		Rect bounds = new Rect();
		// Scales around the center of the visible part so the frame grows evenly in all
		// directions.
		this.getLocalVisibleRect(bounds);

		Animation scaleUp = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
				bounds.exactCenterX(), bounds.exactCenterY());
		scaleUp.setDuration(150);
		// fillAfter keeps the 1.1 scale after the 150 ms animation ends, until scaleDown reverses
		// it.
		scaleUp.setFillAfter(true);
		this.startAnimation(scaleUp);
	}

	final void scaleDown() {
		Rect bounds = new Rect();
		this.getLocalVisibleRect(bounds);

		Animation scaleDown = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
				bounds.exactCenterX(), bounds.exactCenterY());
		scaleDown.setDuration(150);
		scaleDown.setFillAfter(true);
		this.startAnimation(scaleDown);
	}

	public void setLightBorder() {
		findViewById(R.id.screen_bg).setBackgroundResource(
				R.drawable.preview_border_light);
	}

	public void setNormalBorder() {
		findViewById(R.id.screen_bg).setBackgroundResource(
				R.drawable.preview_border);
	}

	public void setDragBorder() {
		findViewById(R.id.screen_bg).setBackgroundResource(
				R.drawable.preview_border_drag);
	}

	public void setSelectorBorder() {
		findViewById(R.id.screen_bg).setBackgroundResource(
				R.drawable.preview_border_selector);
	}

	public int getDropIndex() {
		return 0;
	}

	/**
	 * Every drop comes in; onDrop itself tells the source when there is no room for it.
	 */
	@Override
	public boolean acceptDrop(DragTarget source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		return true;
	}

	/**
	 * 投放
	 */
	@Override
	public void onDrop(DragTarget source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		// The drop ends the hover, so the pending reset must not fire afterwards.
		this.removeCallbacks(resetTask);
		ScreenViewGroup screenViews = dropTarget.screenViewGroup;

		// Outside auto layout, a drop on the dock-only frame first appends a screen and retargets
		// screenIndex to it.
		if (mDockOnly && !LauncherConfig.isAutoLayout()) {
			screenIndex = screenViews.getChildCount();
			screenViews.addScreen();
		}

		dropTarget.hidePreview();
		// The drop goes ahead only if onDragMove found a spot in either layout mode and flagged no
		// failure.
		if (!dropFailed && (dropCells != null || dropCellsAlt != null)) {
			screenViews.snapToScreen(screenIndex, 0, false, true, true);

			if (!LauncherConfig.isAutoLayout()) {
				// Moves between screens return here without calling onDropCompleted; other sources
				// are told of success below.
				if (source instanceof ScreenViewGroup) {
					screenViews.moveItemToScreen(screenIndex, dropCells);
					return;
				} else if (screenViews.getLauncher().getDragController().isBatchDrag(source)) {
					final ArrayList<View> items = screenViews.getLauncher().getDragController().getBatchDragItems();
					screenViews.dropBatchItemsToScreen(screenIndex, dragInfo, items);
				} else if (screenViews.getLauncher().getDragController().isDrawerDrag(source)) {
					screenViews.dropDrawerItemToScreen(screenIndex, null, dragInfo);
				} else if (source instanceof BaseMagicDockbar) {
					CellLayout target = screenViews.getCellLayoutAt(screenIndex);
					screenViews.dropDockbarItem(target, dragInfo, dropCells);
				}
			} else {
				// Auto layout uses dropCellsAlt and checks drawer and dockbar sources before batch
				// drags.
				if (source instanceof ScreenViewGroup) {
					screenViews.moveItemToScreen(screenIndex, dropCellsAlt);
					return;
				} else if (screenViews.getLauncher().getDragController().isDrawerDrag(source)) {
					screenViews.dropDrawerItemToScreen(screenIndex, null, dragInfo);
				} else if (source instanceof BaseMagicDockbar) {
					CellLayout target = screenViews.getCellLayoutAt(screenIndex);
					screenViews.dropDockbarItem(target, dragInfo, dropCellsAlt);
				} else if (screenViews.getLauncher().getDragController().isBatchDrag(source)) {
					final ArrayList<View> items = screenViews.getLauncher().getDragController().getBatchDragItems();
					screenViews.dropBatchItemsToScreen(screenIndex, dragInfo, items);
				}
			}

			source.onDropCompleted(this, true);
		} else {
			// On failure the notice is hidden, a message is shown and the view snaps back to the
			// current screen before the source is told.
			dropTarget.hideNotify();
			Toast.makeText(this.getContext(),
					R.string.message_preview_fail_drag_to_screen,
					Toast.LENGTH_SHORT).show();
			int currentIndex = screenViews.getCurrentScreen();
			screenViews.snapToScreen(currentIndex, 0, false, true, true);
			source.onDropCompleted(this, false);
		}
	}

	@Override
	public void onDragEnter(DragTarget source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		// Dock-only frames and failed drops get no delayed reset.
		if (mDockOnly || dropFailed)
			return;
		this.postDelayed(resetTask, 2000);

	}

	@Override
	public void onDragOver(DragTarget source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		// The highlight is applied once per entry: a light border for a normal frame that can
		// still take the drop, a drag border for the dock-only frame even after a failure.
		if (!highlighted) {
			if (!mDockOnly && !dropFailed) {
				highlighted = true;
				ActivityHelper.onDragEnterView(PreviewCellView.this);
				setLightBorder();
				this.postDelayed(scaleTask, 100);
			} else if (mDockOnly) {
				highlighted = true;
				ActivityHelper.onDragEnterView(PreviewCellView.this);
				setDragBorder();
				this.postDelayed(scaleTask, 100);
			}
		}

	}

	@Override
	public void onDragExit(DragTarget source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		if (resetTask != null) {
			this.removeCallbacks(resetTask);
		}

		// Undoes the highlight with the matching border and schedules a scale-down; a failed drop
		// on a normal frame only hides the notice.
		if (!mDockOnly && !dropFailed && highlighted) {
			highlighted = false;
			ActivityHelper.onDragExitView(this);
			setNormalBorder();
			this.postDelayed(scaleTask, 10);
		} else if (mDockOnly && highlighted) {
			highlighted = false;
			ActivityHelper.onDragExitView(this);
			setSelectorBorder();
			this.postDelayed(scaleTask, 10);

		} else if (dropFailed) {
			dropTarget.hideNotify();
		}

	}

	@Override
	public boolean onDragMove(DragTarget source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		ScreenViewGroup screenViews = dropTarget.screenViewGroup;
		CellLayout target = (CellLayout) screenViews.getChildAt(screenIndex);

		if (!LauncherConfig.isAutoLayout()) {
			boolean notInit = false;
			// Without a screen at screenIndex, screen 0 is used for measuring and an empty grid
			// stands in for its occupancy.
			if (null == target) {
				notInit = true;
				target = (CellLayout) screenViews.getChildAt(0);
			}

			final int[] targetCell = findCellAt(x, y, target);
			final ItemInfo info = (ItemInfo) dragInfo;
			int[] spans = new int[] { info.spanX, info.spanY };
			final int spanX = spans[0];
			final int spanY = spans[1];
			if (!notInit) {
				dropCells = target.findVacantCell(targetCell[0], targetCell[1],
						spanX, spanY, dragView.getDraggedView());
			} else {
				// A new boolean grid is all false, so every cell counts as free.
				boolean[][] occupiedCells = new boolean[CellMetrics.getColumnCount()][CellMetrics
						.getRowCount()];
				dropCells = target.findVacantCellIn(occupiedCells, targetCell[0],
						targetCell[1], spanX, spanY);
			}

			// A drop fails only when no spot was found near the pointer and the screen has no
			// vacant area of that span at all.
			if (dropCells == null
					&& !target.hasVacantCell(spanX, spanY, dragView.getDraggedView(), true)) {
				dropFailed = true;
				dropTarget.showNotify();
			} else {
				dropTarget.hideNotify();
			}
		} else {
			// Under auto layout the screen must exist, and the spot comes from findCellForItem
			// rather than the pointer.
			if (null == target) {
				return false;
			}

			final ItemInfo info = (ItemInfo) dragInfo;
			dropCellsAlt = target.findCellForItem(info);
			if (dropCellsAlt == null) {
				dropFailed = true;
				dropTarget.showNotify();
			} else {
				dropTarget.hideNotify();
			}
		}

		return true;
	}

	private int[] findCellAt(int x, int y,
			CellLayout target) {

		// Maps the pointer onto the thumbnail: horizontally inside a margin on each side,
		// vertically inside the scaled page height.
		final int tran = getResources().getDimensionPixelSize(
				R.dimen.celllayout_preview_margin);
		final float fullWidth = this.getWidth() - (2 * tran);
		final float heightScale = target.getHeightScale();

		// PreviewImageView draws the page with the same height scale and quarter offset, so cells
		// line up with the picture.
		final float scaleHeight = heightScale * getHeight();
		// 缩略图上方留白为剩余高度的四分之一
		final float downBorder = tran + (this.getHeight() - scaleHeight)
				* 0.25f;

		int fit = -1;
		int cellX = CellMetrics.getColumnCount() - 1;
		int cellY = CellMetrics.getRowCount() - 1;
		for (int i = 0; i < CellMetrics.getColumnCount(); i++) {
			// Picks the first column whose right edge lies past the pointer. Example: width 400
			// and margin 10 give fullWidth 380; with 4 columns and x 200 the fraction 0.5 first
			// falls below (i + 1) / 4 at i = 2.
			if ((float) (x - tran) / fullWidth < (float) (i + 1)
					* (1f / (float) CellMetrics.getColumnCount())) {
				fit = i;
				break;
			}
		}
		// A pointer past the last edge maps to the last column; one left of the margin gives a
		// negative fraction and column 0.
		cellX = (fit == -1 ? cellX : fit);

		fit = -1;
		// Rows follow the same rule, measured from downBorder over scaleHeight.
		for (int yy = 0; yy < CellMetrics.getRowCount(); yy++) {
			if ((y - downBorder) / scaleHeight < (float) (yy + 1)
					* (1f / (float) CellMetrics.getRowCount())) {
				fit = yy;
				break;
			}
		}
		cellY = (fit == -1 ? cellY : fit);

		return new int[] { cellX, cellY };
	}

}
