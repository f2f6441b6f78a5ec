/*
 * Looks for an empty cell on the screen currently shown. Each lookup asks that screen's cell
 * layout for a vacant cell and returns its coordinates, or shows a short "doesn't fit" toast and
 * returns null when there is none. Null is also returned, with no toast, when the workspace has no
 * current cell layout.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

/**
 * 获取当前主屏幕上的空白网格位置
 */
public class CellFinder extends com.nd.hilauncherdev.launcher.support.CellFinder {
	/**
	 * 获取当前主屏幕上1x1的空白网格位置，没有空位时提示
	 */
	public static int[] findFreeCell(Launcher launcher) {
		int[] nearestVacant = null;
		CellLayout cellLayout = launcher.workspace.getCurrentCellLayout();
		if (cellLayout != null) {
			// The first call only tests whether there is space. When there is, the same search
			// runs a second time to get the result.
			if (cellLayout.findVacantCell(1, 1, (View) null) == null) {
				Toast.makeText(launcher, R.string.doesnt_fit_on_this_page_screen, Toast.LENGTH_SHORT).show();
			} else {
				nearestVacant = cellLayout.findVacantCell(1, 1, (View) null);
			}
		}
		return nearestVacant;
	}

	/**
	 * 获取当前主屏幕上1x1的空白网格位置，没有空位时提示
	 */
	public static int[] findFreeCellForDrop(Launcher launcher) {
		int[] nearestVacant = null;
		CellLayout cellLayout = launcher.workspace.getCurrentCellLayout();
		if (cellLayout != null) {
			// Same as findFreeCell, except that true is passed as the fourth argument of
			// findVacantCell in both calls.
			if (cellLayout.findVacantCell(1, 1, null, true) == null) {
				Toast.makeText(launcher, R.string.doesnt_fit_on_this_page_screen, Toast.LENGTH_SHORT).show();
			} else {
				nearestVacant = cellLayout.findVacantCell(1, 1, null, true);
			}
		}
		return nearestVacant;
	}

	/**
	 * x and y go to findVacantCell where the other lookups pass 1, 1. Here the search runs only
	 * once, and its result is checked and returned.
	 */
	public static int[] findFreeCellAt(Launcher launcher, int x, int y, ItemInfo itemInfo) {
		int[] nearestVacant = null;
		CellLayout cellLayout = launcher.workspace.getCurrentCellLayout();
		if (cellLayout == null)
			return nearestVacant;
		nearestVacant = cellLayout.findVacantCell(x, y, null, true);
		if (nearestVacant == null) {
			Toast.makeText(launcher, R.string.doesnt_fit_on_this_page_screen, Toast.LENGTH_SHORT).show();
			nearestVacant = null;
		}
		return nearestVacant;
	}
}
