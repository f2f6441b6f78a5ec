package com.nd.hilauncherdev.integratefoler;

import android.view.View;
import android.view.ViewTreeObserver;

class AnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final MoveAnimator owner;

	private final int targetX;
	private final int targetY;
	private final View view;

	AnimPreDrawListener(MoveAnimator owner, View view, int targetX,
			int targetY) {
		this.owner = owner;
		this.view = view;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	/**
	 * Runs once: it removes itself at the next pre-draw, adds the animator's offsets to the grid,
	 * starts the move and hides draggedView while a drag is on. Returning true lets that frame
	 * draw.
	 */
	public boolean onPreDraw() {
		owner.grid.getViewTreeObserver().removeOnPreDrawListener(this);
		owner.grid.dragOffsetX += this.owner.offsetX;
		owner.grid.dragOffsetY += this.owner.offsetY;

		this.owner.grid.animateShift(this.targetX, this.targetY);
		this.view.setVisibility(View.VISIBLE);

		if ((owner.grid.dragging) && (this.owner.grid.draggedView != null)) {
			this.owner.grid.draggedView.setVisibility(View.INVISIBLE);
		}
		return true;
	}
}
