/*
 * Holds the dock's geometry in static fields: paddings, screen insets, a 5 by 1 grid and the cell
 * width and height. initialize derives them from the screen size and the button bar height,
 * placing the dock at the bottom by making the top padding everything above it, and reuses cell
 * sizes stored in ConfigPreferences unless they are missing or a rebuild is forced. updateLayout
 * later overrides single values and recomputes and stores both sizes, and getCellPosition turns a
 * cell into screen coordinates from them.
 */
package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;
import com.nd.hilauncherdev.kitset.config.ConfigPreferences;

public class DockbarCellLayoutConfig {

	/**
	 * Chooses which padding set the getters return: the main set when true, the alt set otherwise.
	 */
	private static boolean useDefaults = true;
	
	private static int leftPadding, rightPadding, topPadding, bottomPadding;
	private static int altLeftPadding, altRightPadding, altTopPadding, altBottomPadding;
	private static int columnCount, rowCount;
	private static int cellWidth, cellHeight;
	/**
	 * Filled from LauncherItemManager's insets in initialize; without a manager or a rect they
	 * keep their previous values, starting at 0.
	 */
	private static int insetLeft = 0, insetRight = 0, insetTop = 0, insetBottom = 0;
	/**
	 * Pixel height of a 20 dp bar converted by dip2px; 0 means not yet computed.
	 */
	private static int barOffset = 0 ;

	public static void initialize(Context context, boolean isForceRecreateCellSize) {
		try {

			int[] displayMetrics = DisplayUtils.getScreenSize();
			final int screenWidth = displayMetrics[0];
			final int screenHeight = displayMetrics[1];

			// 默认有固定的按钮栏高度
			final int buttonBarHeight = 
					context.getResources().getDimensionPixelSize(R.dimen.button_bar_height);
			cacheBarOffset(context);
			int desiredCellHeight = buttonBarHeight;

			//为 true, 表示有实体键盘, 桌面高度不减去虚拟导航栏高度
			if(LauncherItemManager.getInstance() != null
					&& ! LauncherItemManager.getInstance().hasHardwareKeys()){
				// Without hardware keys the bar offset comes off the dock cell height.
				desiredCellHeight -= getBarOffset(context);
			}
			
			leftPadding = 0;
			// Example: a 1920 px high screen and a desired cell height of 150 px give a top
			// padding of 1770, leaving exactly the dock strip at the bottom.
			topPadding = screenHeight - desiredCellHeight ;
			rightPadding = 0;
			bottomPadding = 0;
			if (LauncherItemManager.getInstance() != null) {
				Rect notchRect = LauncherItemManager.getInstance()
						.getInsets(context);
				if (notchRect != null) {
					insetLeft = notchRect.left;
					insetTop = notchRect.top;
					insetRight = notchRect.right;
					insetBottom = notchRect.bottom;
				}
			}
			altLeftPadding = 0;
			altTopPadding = screenHeight - desiredCellHeight ;

			altRightPadding = 0;
			altBottomPadding = 0;

			columnCount = 5;
			rowCount = 1;
			cellWidth = ConfigPreferences.getInstance().getDockbarCellWidth();
			// The stored width is reused unless it is zero or negative or a rebuild is forced; a
			// new value is written back for later starts.
			if (cellWidth <= 0 || isForceRecreateCellSize) {
				// Example: a 1080 px wide screen with no padding or insets gives 1080 / 5 = 216 px
				// per cell.
				cellWidth = (screenWidth - getLeftPadding() - getRightPadding() - getInsetLeft()
						- getInsetRight()) / columnCount;
				ConfigPreferences.getInstance().setDockbarCellWidth(cellWidth);
			}
			cellHeight = ConfigPreferences.getInstance().getDockbarCellHeight();
			if (cellHeight <= 0 || isForceRecreateCellSize) {
				// Top and bottom insets come off the dock height, which the single row then fills.
				cellHeight = (desiredCellHeight - getInsetTop()-getInsetBottom() )/ rowCount;
				ConfigPreferences.getInstance().setDockbarCellHeight(cellHeight);
			}
		} catch (Exception e) {
			Log.e("DockbarCellLayoutConfig Exception", e.toString());
		}
	}

	public static int[] getCellPosition(int cellX, int cellY) {
		final int[] point = new int[2];
		// Adds padding and insets, so the result is in screen coordinates; getCellOffset below
		// leaves them out and gives the offset inside the grid.
		point[0] = cellWidth * cellX + getLeftPadding() + getInsetLeft();
		point[1] = cellHeight * cellY + getTopPadding() + getInsetTop();
		return point;
	}
	
	public static int[] getCellOffset(int cellX, int cellY) {
		final int[] point = new int[2];
		point[0] = cellWidth * cellX;
		point[1] = cellHeight * cellY;
		return point;
	}
	
	public static int getLeftPadding() {
		return useDefaults ? leftPadding : altLeftPadding;
	}

	public static int getTopPadding() {
		return useDefaults ? topPadding : altTopPadding;
	}

	public static int getRightPadding() {
		return useDefaults ? rightPadding : altRightPadding;
	}

	public static int getBottomPadding() {
		return useDefaults ? bottomPadding : altBottomPadding;
	}


	public static int getInsetLeft() {
		return insetLeft;
	}

	public static int getInsetTop() {
		return insetTop;
	}

	public static int getInsetRight() {
		return insetRight;
	}

	public static int getInsetBottom() {
		return insetBottom;
	}

	public static int getCellWidth() {
		return cellWidth;
	}

	public static int getCellHeight() {
		return cellHeight;
	}

	public static void setTopPadding(int topPadding) {
		updateLayout(-1, topPadding, -1, -1, -1, -1);

	}

	/**
	 * Updates the layout parameters and recalculates the cell size
	 *
	 * @param leftPadding Left padding or -1 if no change.
	 * @param topPadding Top padding or -1 if no change.
	 * @param rightPadding Right padding or -1 if no change.
	 * @param bottomPadding Bottom padding or -1 if no change.
	 * @param numColumns Number of columns or -1 if no change.
	 * @param numRows Number of rows or -1 if no change.
	 */
	public static void updateLayout(int leftPadding, int topPadding,
			int rightPadding, int bottomPadding, int numColumns, int numRows) {
		// A negative argument keeps the current value, so -1 means no change.
		DockbarCellLayoutConfig.leftPadding = leftPadding < 0 ? DockbarCellLayoutConfig.leftPadding : leftPadding;
		DockbarCellLayoutConfig.topPadding = topPadding < 0 ? DockbarCellLayoutConfig.topPadding : topPadding;
		DockbarCellLayoutConfig.rightPadding = rightPadding < 0 ? DockbarCellLayoutConfig.rightPadding : rightPadding;
		DockbarCellLayoutConfig.bottomPadding = bottomPadding < 0 ? DockbarCellLayoutConfig.bottomPadding : bottomPadding;
		// Columns and rows change only together; a single positive count is ignored.
		if (numColumns > 0 && numRows > 0 ) {
			columnCount = numColumns;
			rowCount = numRows;
		}
		// Under auto layout the cell sizes are left as they are.
		if ( columnCount > 0 && rowCount > 0 && !LauncherConfig.isAutoLayout() ) {
			int[] displayMetrics = DisplayUtils.getScreenSize();
			final int screenWidth = displayMetrics[0];
			final int screenHeight = displayMetrics[1];
			cellWidth = (screenWidth - getLeftPadding() - getRightPadding() - getInsetLeft()
					- getInsetRight()) / columnCount;
			// Example: with the top padding of 1770 from initialize on a 1920 px screen, no other
			// padding or insets and one row, the cell height is 150.
			cellHeight = (screenHeight - getTopPadding() - getBottomPadding() - getInsetTop()
					- getInsetBottom()) / rowCount;
			ConfigPreferences.getInstance().setDockbarCellWidth(cellWidth);
			ConfigPreferences.getInstance().setDockbarCellHeight(cellHeight);
		}
	}

	/**
	 * Height of the titles under the dock icons: one line of icon text, at least
	 * LauncherConfig.minTextHeight.
	 */
	public static int getTitleHeight(Context context) {
		Paint paint = new Paint();
		paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.default_launcher_icon_text_size));
		return Math.max(paint.getFontMetricsInt(null), LauncherConfig.minTextHeight);
	}

	private static void cacheBarOffset (Context context){
		barOffset = DisplayUtils.dip2px(context, 20.0f);
	}
	
	public static int getBarOffset(Context context) {
		// Computes the offset on demand when initialize has not cached it yet.
		if ( barOffset == 0 ) {
			cacheBarOffset(context);
		}
		return barOffset;
	}
}
