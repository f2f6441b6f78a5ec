/*
 * Draws a scaled copy of a CellLayout's children over its own image, so the preview shows that
 * screen's current content.
 */
package com.nd.hilauncherdev.launcher.screens.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.hilauncherdev.launcher.screens.CellLayout;

/**
 * <切换界面图片>
 * <绘制出界面>
 * 
 */
public class PreviewImageView extends ImageView {
	private CellLayout cellLayout;

	public PreviewImageView(Context context) {
		super(context);
	}

	public PreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cellLayout != null) {
			final float heightScale = cellLayout.getHeightScale();
			final float scaleHeight = heightScale * getMeasuredHeight();
			// The page is shifted down by a quarter of the height it leaves unused.
			final float downBorder = (getMeasuredHeight() - scaleHeight) * 0.25f;
			// Example: a 200 by 300 view showing a 1080 by 1600 layout with heightScale 0.8 gets
			// scaleHeight 240 and downBorder 15, scaling x by 200/1080 and y by 0.15 around (0,
			// 15).
			canvas.scale((float)getMeasuredWidth()/cellLayout.getMeasuredWidth(), 
					scaleHeight/cellLayout.getMeasuredHeight(), 0.0f, downBorder);
			cellLayout.dispatchDraw(canvas);
		}
	}

	public void setCellLayout(CellLayout cell) {
		cellLayout = cell;
	}

	/**
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

}
