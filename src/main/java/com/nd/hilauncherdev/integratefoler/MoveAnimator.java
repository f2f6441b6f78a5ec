package com.nd.hilauncherdev.integratefoler;

class MoveAnimator implements MoveListener {
	final IntegrateFolderGridView grid;

	public MoveAnimator(IntegrateFolderGridView grid, int offsetX, int offsetY) {

		this.grid = grid;
		this.offsetX = offsetX;
		this.offsetY = offsetY;

	}


	int offsetY;
	int offsetX;

	/**
	 * The listener takes draggedView before it is replaced by the view of draggedItemId. fromPos and
	 * toPos are passed as the listener's targetX and targetY.
	 */
	public void onMove(int fromPos, int toPos) {
		this.grid.getViewTreeObserver().addOnPreDrawListener(
				new AnimPreDrawListener(this, this.grid.draggedView, fromPos, toPos));
		MoveAnimator.this.grid.draggedView = this.grid.getViewForId(this.grid.draggedItemId);
	}
}
