package com.nd.hilauncherdev.integratefoler;

import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.view.DragView;

class DragUpdateRunnable implements Runnable {
	private DragTarget dragSource;
	private int touchX;
	private int touchY;
	private int startX;
	private int startY;
	private DragView dragView;
	private Object dragItem;

	final IntegrateFolderGridView grid;

	DragUpdateRunnable(IntegrateFolderGridView grid, DragTarget source,
			int touchX, int touchY, int startX, int startY,
			DragView dragView, Object dragItem) {
		this.grid = grid;
		dragSource = source;
		this.touchX = touchX;
		this.touchY = touchY;
		this.startX = startX;
		this.startY = startY;
		this.dragView = dragView;
		this.dragItem = dragItem;
	}

	@SuppressWarnings(value = { "all" })
	public void run() {
		// dragY is in content coordinates, touch plus scroll: a touch at 300 with scroll 120 gives
		// 420. dragX takes no horizontal scroll.
		grid.dragY = touchY + grid.scrollView.getScrollY();
		grid.dragX = touchX;

		int top = grid.dragY - grid.grabOffsetY;
		int left = grid.dragX - grid.grabOffsetX;
		// The drag position is stored even after dragging stops; only the drawable update is
		// skipped.
		if (!grid.dragging)
			return;

		// Keeps the grab point under the finger, shifted by the grid's padding and offsets.
		grid.dragBounds.offsetTo(left + grid.padding.left + grid.offsetX, top
				+ grid.padding.top + grid.offsetY);
		grid.dragDrawable.setBounds(grid.dragBounds);
		grid.invalidate();

		grid.refreshDragLayout();
		grid.getLocationOnScreen(grid.location);

		if (touchY > 0) {
		}
	}

}
