/*
 * Animates the dock's cells while an item is dragged over it, each time a DelayedTrigger fires
 * onTriggered. The mode picks the effect: modes 1 and 4 narrow the cells and push those at or
 * after toIndex one slot right, modes 3 and 5 widen them and pull those after toIndex one slot
 * left, and modes 0 and 2 slide each cell between fromIndex and toIndex one slot toward fromIndex.
 * updateSlotIndices and relocateTargetIndex fix slots first. The shift methods then turn old and
 * new slots into pixel offsets, and startShiftAnimation writes the new cellIndex, sets the
 * animating and isShifting flags and plays the translation, whose end listener clears them.
 */
package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.nd.hilauncherdev.launcher.delayedtask.DelayedTrigger;
import com.nd.hilauncherdev.launcher.delayedtask.TriggerListener;

/**
 * 
 * <dockbar单元格动画效果>
 * 
 */
class DockbarCellAnimator implements TriggerListener {
	final BaseMagicDockbar dockbar;
	private DockbarCellLayout layout;
	private int fromIndex;
	/**
	 * Slot the dragged item is aimed at; relocateTargetIndex may move it, and the shift methods
	 * compare each cell's index against it.
	 */
	private int toIndex;
	/**
	 * Selects the branch in onTriggered; values outside 0 to 5 do nothing.
	 */
	private int mode;

	public DockbarCellAnimator(BaseMagicDockbar dockbar, int mode, DockbarCellLayout layout, int toIndex, 
						int fromIndex) {
		this.dockbar = dockbar;
		this.mode = mode;
		this.layout = layout;
		this.toIndex = toIndex;
		this.fromIndex = fromIndex;
	}

	/**
	* 更新位置坐标
	 */
	private void updateSlotIndices() {
		// A child whose animating flag is set still has a shift running; it is stopped before the
		// indices are rewritten.
		final int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = layout.getChildAt(i);
			final DockbarCellLayout.LayoutParams lp = (DockbarCellLayout.LayoutParams) child.getLayoutParams();
			if (lp.animating) {
				child.clearAnimation();
			}
		}
		// For each occupied slot i, the cell's cellIndex moves to the nearest empty slot on its
		// right, else the nearest on its left, else stays. Example: with slots 0 and 1 occupied
		// and slot 2 empty, the cell at slot 0 gets cellIndex 2 because slot 1 is taken.
		for (int i = 0; i < childCount; i++) {
			View child = dockbar.findCellView(i, true);
			if (child != null) {
				final DockbarCellLayout.LayoutParams lp = (DockbarCellLayout.LayoutParams) child.getLayoutParams();
				boolean found = false;

				// First we should try to compact to the right.
				for (int j = i + 1; j < childCount; j++) {
					if (dockbar.getCellView(j) == null) {
						lp.cellIndex = j;
						found = true;
						break;
					}
				}

				// If fails, in turn compact to the left.
				if (!found) {
					for (int j = i - 1; j >= 0; j--) {
						if (dockbar.getCellView(j) == null) {
							lp.cellIndex = j;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * If the target slot is occupied, toIndex becomes the lowest empty slot; with none empty it is
	 * left as is.
	 */
	private void relocateTargetIndex() {
		int childCount = layout.getChildCount();
		if (dockbar.getCellView(toIndex) != null) {
			for (int i = 0; i < childCount; i++) {
				if (dockbar.getCellView(i) == null) {
					toIndex = i;
					break;
				}
			}
		}
	}

	/**
	 * 动画效果
	 */
	@Override
	public void onTriggered(DelayedTrigger p1)
	{
		// Requiring children here also keeps the divisions by childCount in modes 0 and 1 from
		// dividing by zero.
		if (dockbar.controller.isDragging() && layout.getChildCount() != 0) {
			// In drag mode 1 no cells move; the dockbar's target indices and its static
			// lastTargetIndex are reset to -1 instead.
			if (dockbar.dragMode == 1) {
				dockbar.targetIndex = -1;
				BaseMagicDockbar.lastTargetIndex = -1;
				return;
			}

			int childCount = layout.getChildCount();

			// 插入一个单元格，其余单元格变窄
			if (mode == 1) {
				// Example: a 500 px wide layout with 4 cells gives oldCellSize 125 and newCellSize
				// 100, making room for a fifth.
				final int oldCellSize = dockbar.getCellLayoutWidth(layout) / childCount;
				final int newCellSize = dockbar.getCellLayoutWidth(layout) / (childCount + 1);

				updateSlotIndices();

				for (int i = 0; i < childCount; i++) {
					final View child = layout.getChildAt(i);
					if (child.getVisibility() == View.VISIBLE) {
						animateShiftForward(child, oldCellSize, newCellSize);
					}
				}
				return;
			}

			// 增加空图层
			if (mode == 2) {
				final int count = layout.getChildCount();
				for (int i = 0; i < count; i++) {
					final View child = layout.getChildAt(i);
					if (child.getVisibility() != View.VISIBLE) {
					}
				}
				// Cells are sized for one extra slot, the empty one being added.
				childCount += 1;

				final int newCellSize = dockbar.getCellLayoutWidth(layout) / childCount;

				if (fromIndex < toIndex) {
					for (int i = fromIndex + 1; i <= toIndex; i++) {
						final View view = dockbar.getCellView(i);

						if (view != null) {
							animateSlotShift(view, i - 1, i, newCellSize);
						}
					}
				} else {
					for (int i = fromIndex - 1; i >= toIndex; i--) {
						final View view = dockbar.getCellView(i);
						if (view != null) {
							animateSlotShift(view, i + 1, i, newCellSize);
						}
					}
				}
				return;
			}

			// 改变view的位置
			if (mode == 0) {
				if (fromIndex == toIndex) {
					return;
				}

				final int cellSize = dockbar.getCellLayoutWidth(layout) / childCount;

				// Move the view to the right.
				if (fromIndex < toIndex) {
					for (int i = fromIndex + 1; i <= toIndex; i++) {
						final View view = dockbar.getCellView(i);
						if (view != null) {
							animateSlotShift(view, i - 1, i, cellSize);
						}
					}
					return;
				}

				// Move the view to the left.
				for (int i = fromIndex - 1; i >= toIndex; i--) {
					final View view = dockbar.getCellView(i);
					if (view != null) {
						animateSlotShift(view, i + 1, i, cellSize);
					}
				}
				return;
			}

			// 移除一个单元格，其余单元格变宽
			if (mode == 3) {
				// Needs at least two cells, since the new size divides by childCount - 1.
				if (childCount <= 1) {
					return;
				}

				final int oldCellSize = dockbar.getCellLayoutWidth(layout) / childCount;
				final int newCellSize = dockbar.getCellLayoutWidth(layout) / (childCount - 1);

				updateSlotIndices();
				relocateTargetIndex();

				for (int i = 0; i < childCount; i++) {
					final View child = layout.getChildAt(i);
					if (child.getVisibility() == View.VISIBLE) {
						animateShiftBackward(child, oldCellSize, newCellSize);
					}
				}
				return;
			}
			if (mode == 4) {
				if (childCount <= 1) {
					return;
				}

				// The reverse of mode 3: cells go from the (childCount - 1)-wide size to the
				// childCount-wide size.
				final int oldCellSize = dockbar.getCellLayoutWidth(layout) / (childCount - 1);
				final int newCellSize = dockbar.getCellLayoutWidth(layout) / childCount;

				updateSlotIndices();

				for (int i = 0; i < childCount; i++) {
					final View child = layout.getChildAt(i);
					if (child.getVisibility() == View.VISIBLE) {
						animateShiftForward(child, oldCellSize, newCellSize);
					}
				}
				return;
			}
			if (mode == 5) {
				if (childCount <= 0) {
					return;
				}

				// The reverse of mode 1: cells widen from the (childCount + 1)-wide size to the
				// childCount-wide size.
				final int oldCellSize = dockbar.getCellLayoutWidth(layout) / (childCount + 1);
				final int newCellSize = dockbar.getCellLayoutWidth(layout) / childCount;

				updateSlotIndices();
				relocateTargetIndex();

				for (int i = 0; i < childCount; i++) {
					final View child = layout.getChildAt(i);
					if (child.getVisibility() == View.VISIBLE) {
						animateShiftBackward(child, oldCellSize, newCellSize);
					}
				}
				return;
			}
		}
	}

	private void animateSlotShift(View child, int fromSlot, int toSlot, int itemWidth) {
		final DockbarCellLayout.LayoutParams lp = (DockbarCellLayout.LayoutParams) child.getLayoutParams();

		// Example: itemWidth 100, fromSlot 2, toSlot 3 give oldX 200 and newX 300, so the cell is
		// translated -100 px and its cellIndex becomes 2.
		final int oldX = fromSlot * itemWidth;
		final int newX = toSlot * itemWidth;

		if (oldX != newX) {
			startShiftAnimation(child, lp, oldX - newX, fromSlot);
		}
	}

	/**
	 * 为插入的单元格腾出位置
	 * @param child
	 * @param oldCellSize
	 * @param newCellSize
	 */
	private void animateShiftForward(View child, int oldCellSize, int newCellSize) {
		final DockbarCellLayout.LayoutParams lp = (DockbarCellLayout.LayoutParams) child.getLayoutParams();

		int oldSlot = lp.cellIndex;

		int newSlot = oldSlot;
		// Cells at or after the insertion slot move one slot right; earlier ones keep their slot
		// but still narrow.
		if (lp.cellIndex >= toIndex) {
			newSlot++;
		}

		final int oldX = oldSlot * oldCellSize;
		// Example: 500 px and 4 cells give 125 and 100; a cell at slot 2 with toIndex 1 moves to
		// slot 3, oldX 250, newX -12 + 300 = 288, a 38 px shift right.
		final int newX = (newCellSize - oldCellSize) / 2 + newSlot * newCellSize;

		if (oldX != newX) {
			// Recorded only while still negative, so later shifts keep the first recorded slot.
			if (lp.originalCellIndex < 0) {
				lp.originalCellIndex = lp.cellIndex;
			}

			lp.width = newCellSize;
			lp.isWidthChanged = true;

			startShiftAnimation(child, lp, newX - oldX, newSlot);
		}
	}
	
	/**
	 * 移除单元格后补齐位置
	 */
	private void animateShiftBackward(View child, int oldCellSize, int newCellSize) {
		final DockbarCellLayout.LayoutParams lp = (DockbarCellLayout.LayoutParams) child.getLayoutParams();

		int oldSlot = lp.cellIndex;

		int newSlot = oldSlot;
		// Only cells after toIndex move one slot left; the cell at toIndex keeps its slot.
		if (lp.cellIndex > toIndex) {
			newSlot--;
		}

		final int oldX = oldSlot * oldCellSize;
		// Example: mode 3 with 500 px and 4 cells gives 125 and 166; a cell at slot 3 with toIndex
		// 1 moves to slot 2, oldX 375, newX 20 + 332 = 352, a 23 px shift left.
		final int newX = (newCellSize - oldCellSize) / 2 + newSlot * newCellSize;

		if (oldX != newX) {
			lp.width = newCellSize;
			lp.isWidthChanged = true;
			startShiftAnimation(child, lp, newX - oldX, newSlot);
		}
	}

	private void startShiftAnimation(final View child, final DockbarCellLayout.LayoutParams lp, int delta, int newSlot) {
		// The slot is written before the animation, so the layout requested at its end places the
		// cell there.
		lp.cellIndex = newSlot;
		lp.animating = true;
		dockbar.isShifting = true;

		final TranslateAnimation trans = new TranslateAnimation(0, delta, 0, 0);
		trans.setDuration(150);
		trans.setAnimationListener(new Animation.AnimationListener() {
			@Override
            public void onAnimationStart(Animation p1) {
            }

			@Override
            public void onAnimationEnd(Animation p1) {
				lp.animating = false;
				dockbar.isShifting = false;

				child.clearAnimation();
				child.requestLayout();

				// Outside a drag the dockbar child at currentScreen is redrawn too.
				if (!dockbar.controller.isDragging()) {
					dockbar.getChildAt(dockbar.currentScreen).invalidate();
				}
			}

			@Override
            public void onAnimationRepeat(Animation p1) {
            }
		});
		child.startAnimation(trans);
	}

}
