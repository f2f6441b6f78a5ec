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
		// touchY is in content coordinates, touch plus scroll: a touch at 300 with scroll 120 gives
		// 420. touchX takes no horizontal scroll.
		grid.touchY = touchY + grid.scrollView.getScrollY();
		grid.touchX = touchX;

		int top = grid.touchY - grid.lastDownY;
		int left = grid.touchX - grid.lastDownX;
		// The drag position is stored even after dragging stops; only the drawable update is
		// skipped.
		if (!grid.dragging)
			return;

		// Keeps the grab point under the finger: the original cell moved by the finger's travel.
		grid.dragBounds.offsetTo(left + grid.originalBounds.left + grid.dragOffsetX, top
				+ grid.originalBounds.top + grid.dragOffsetY);
		grid.dragDrawable.setBounds(grid.dragBounds);
		grid.invalidate();

		grid.updateDropTarget();
		grid.getLocationOnScreen(grid.locationOnScreen);

		if (touchY > 0) {
		}
	}

}
