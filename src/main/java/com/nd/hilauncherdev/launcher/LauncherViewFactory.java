/*
 * Builds views for the launcher's main screen: a bubble tip with an arrow that points at a cell
 * view, widget views made through WidgetViewFactory, and drag previews on the drag layer.
 * createBubbleView takes an anchor point from the target view's layout params, or from its
 * on-screen location. It sizes the bubble from the measured label text and places the bubble and
 * its arrow under or over that anchor. addDragPreview reuses a pooled ImageView held by soft
 * reference in LauncherEditView.previewPool, centers it on the dragged view and writes its new
 * top-left corner back into xy.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.config.settings.LauncherSettingsHolder;
import com.nd.hilauncherdev.launcher.edit.LauncherEditView;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;

import java.lang.ref.SoftReference;

/**
 * 主要用于创建主界面上的View
 */
public class LauncherViewFactory extends IconViewFactory {
	/**
	 * 创建指向指定View的气泡提示
	 * 
	 * @param labelStr
	 * @param childScreenIndex
	 * @param tagView
	 * @return 创建失败时返回null
	 */
	public static LauncherBubbleView createBubbleView(String labelStr, int childScreenIndex, View tagView) {
		BaseLauncher launcher = LauncherConfig.getLauncher();
		if (launcher == null) {
			return null;
		}
		boolean isAbove = false;
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) tagView.getLayoutParams();
		// When lp.location is 0, the bubble is placed one cell height under the anchor with an up
		// arrow. Otherwise it sits above the anchor with a down arrow.
		if (lp.location == 0) {
			isAbove = true;
		}
		CellLayout screen = launcher.workspace.getCellLayout(childScreenIndex);
		int screenWidth = DisplayUtils.getScreenSize()[0];
		int cellWidth = screen.getCellWidth();
		int cellHeight = screen.getCellHeight();
		// A layout that reports a zero cell size falls back to the cell size kept in
		// LauncherSettingsHolder. If any size is still zero, no bubble is made.
		if (cellWidth == 0 || cellHeight == 0) {
			cellWidth = LauncherSettingsHolder.getInstance().getCellWidth();
			cellHeight = LauncherSettingsHolder.getInstance().getCellHeight();
		}
		if (screenWidth == 0 || cellWidth == 0 || cellHeight == 0) {
			Log.e("createBubbleView", "createBubbleView fail");
			return null;
		}
		int[] lastTouchedBubbleLoc = new int[2];
		// Layout coordinates are used as the anchor when either is non-zero. The on-screen
		// location is measured only when both are 0.
		if (lp.x != 0 || lp.y != 0) {
			lastTouchedBubbleLoc[0] = lp.x;
			lastTouchedBubbleLoc[1] = lp.y;
		} else {
			tagView.getLocationOnScreen(lastTouchedBubbleLoc);
			// The on-screen x of a view on a scrolled workspace can lie outside the screen, so it
			// is folded back into range. With screenWidth 1080, x 2300 becomes 140 and x -200
			// becomes 1080 - 200 = 880.
			if (lastTouchedBubbleLoc[0] > screenWidth) {
				lastTouchedBubbleLoc[0] = lastTouchedBubbleLoc[0] % screenWidth;
			}
			if (lastTouchedBubbleLoc[0] < 0) {
				lastTouchedBubbleLoc[0] = screenWidth - Math.abs(lastTouchedBubbleLoc[0]) % screenWidth;
			}
		}
		Paint paint = new Paint();
		paint.setTextSize(DisplayUtils.getDensity() * 14);
		Rect bounds = new Rect();
		paint.getTextBounds(labelStr, 0, labelStr.length(), bounds);
		LauncherBubbleView bubble = new LauncherBubbleView(launcher);
		bubble.setOnClickListener(launcher);
		CellLayout.LayoutParams params = new CellLayout.LayoutParams(new ViewGroup.LayoutParams(bounds.width() + DisplayUtils.dipToPx(launcher, 30),
				bounds.height() + DisplayUtils.dipToPx(launcher, 30)));
		// n is computed before the width cap and counts how many two-cell widths the padded text
		// spans. Each one adds a text line of height. Example: cellWidth 200 and width 900 give n
		// = 2, so the width drops to 400 and the height grows by two text heights.
		int n = params.width / (cellWidth * 2);
		params.width = Math.min(params.width, cellWidth * 2);
		params.height = params.height + bounds.height() * n;
		// The text is centered on the middle of the anchor cell and clamped at 0, then pulled left
		// so the bubble's right edge stays on screen. Example: anchor 880, cell 200 and text 300
		// give 830. With width 400 on a 1080 screen, x becomes 680.
		params.x = Math.max(0, lastTouchedBubbleLoc[0] + cellWidth / 2 - bounds.width() / 2);
		if (params.x + params.width > screenWidth) {
			params.x = screenWidth - params.width;
		}
		if (isAbove) {
			// Both branches measure y from the anchor minus CellMetrics.getTopOffset(). The bubble
			// goes one cell height down, or its own height up.
			params.y = lastTouchedBubbleLoc[1] - CellMetrics.getTopOffset() + cellHeight;
		} else {
			params.y = lastTouchedBubbleLoc[1] - CellMetrics.getTopOffset() - params.height;
		}
		params.fixed = true;
		bubble.setGravity(Gravity.CENTER);
		bubble.setBackgroundResource(R.drawable.bubble_normal);
		bubble.setText(labelStr);
		bubble.setTextSize(14);
		bubble.setLayoutParams(params);
		ImageView arrow = new ImageView(launcher);
		CellLayout.LayoutParams lpbb = new CellLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dipToPx(launcher, 20), DisplayUtils.dipToPx(launcher, 22)));
		if (isAbove) {
			arrow.setImageResource(R.drawable.bubble_arrow_up);
			// The arrow x is taken from the anchor cell's middle, not from the clamped bubble x,
			// so the arrow stays over the target even when the bubble is shifted. An up arrow sits
			// right on the bubble's top edge.
			lpbb.x = lastTouchedBubbleLoc[0] + cellWidth / 2;
			lpbb.y = params.y - lpbb.height;
			lpbb.fixed = true;
		} else {
			arrow.setImageResource(R.drawable.bubble_arrow_down);
			lpbb.x = lastTouchedBubbleLoc[0] + cellWidth / 2;
			// A down arrow starts 8.5dp above the bubble's bottom edge, so the two overlap.
			lpbb.y = params.y + params.height - DisplayUtils.dipToPx(launcher, 8.5f);
			lpbb.fixed = true;
		}
		arrow.setLayoutParams(lpbb);
		bubble.setArrow(arrow);
		return bubble;
	}

	/**
	 * 根据小部件信息创建对应的View
	 *
	 * @param launcher
	 * @param appWidgetInfo
	 * @return
	 */
	public static View createIconView(Launcher launcher, LauncherAppWidgetInfo appWidgetInfo) {
		return WidgetViewFactory.inflateWidgetByName(appWidgetInfo, launcher);
	}

	/**
	 * 在拖拽层上添加拖拽预览图，并把预览图左上角位置写回xy
	 */
	public static View addDragPreview(Launcher launcher, Drawable previewDrawable, int[] xy, View fv, int[] spans) {
		ImageView frContainer;
		// The first pooled view is reused while its soft reference still holds. A cleared entry is
		// replaced with a new view, and an empty pool gets a new view added.
		if (LauncherEditView.previewPool.size() > 0) {
            // Only index 0 of the pool is ever read or written, so each preview shares that one
            // ImageView while the soft reference still holds it.
            frContainer = (ImageView) ((SoftReference) LauncherEditView.previewPool.get(0)).get();
            if (frContainer == null) {
                frContainer = new ImageView(launcher);
                LauncherEditView.previewPool.set(0, new SoftReference<>(frContainer));
            }
        } else {
            frContainer = new ImageView(launcher);
            LauncherEditView.previewPool.add(new SoftReference<>(frContainer));
        }
		ScreenViewGroup ws = launcher.workspace;
		int w;
		int h;
		// Span values are used as pixel sizes and multiplied by the workspace scale. Without
		// spans, the preview is a square of the itemview_size dimension, scaled the same way.
		if (spans != null) {
			w = (int) (spans[0] * ws.getScale());
			h = (int) (spans[1] * ws.getScale());
		} else {
			h = w = (int) (launcher.getResources().getDimensionPixelSize(R.dimen.itemview_size) * ws
					.getScale());
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
		lp.gravity = Gravity.TOP;
		// The preview is centered on fv's center, with fv's top-left at xy. Example: xy (100,
		// 200), fv 80x80 and a 60x60 preview give a center of (140, 240), so (110, 210) is written
		// back to xy and used as the margins.
		int left = xy[0] + fv.getWidth() / 2;
		int top = xy[1] + fv.getHeight() / 2;
		int x = left - lp.width / 2;
		int y = top - lp.height / 2;
		lp.setMargins(x, y, 0, 0);
		xy[0] = x;
		xy[1] = y;
		frContainer.setLayoutParams(lp);
		frContainer.setImageDrawable(previewDrawable);
		launcher.dragLayer.addView(frContainer, lp);
		return frContainer;
	}
}
