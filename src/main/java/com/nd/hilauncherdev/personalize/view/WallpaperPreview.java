/*
 * Shifts its image horizontally in two ways. onTouch drags the current image matrix with the
 * finger, kept within bounds. setOffset places the image at a fraction of a maximum shift from the
 * base matrix stored by setImageInfo.
 */
package com.nd.hilauncherdev.personalize.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 壁纸预览
 */
public class WallpaperPreview extends ImageView implements OnTouchListener {

	private Matrix tempMatrix = new Matrix();
	private Matrix baseMatrix;
	/** 上次触摸的x坐标 */
	private int lastX = 0;
	private int imageWidth;
	private int minX = DisplayUtils.getScreenWidth(mContext);
	private float scale;

	public WallpaperPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageInfo(Matrix baseMatrix, int imageWidth, float scale) {
		this.baseMatrix = new Matrix(baseMatrix);
		this.imageWidth = imageWidth;
		this.scale = Math.abs(scale);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getRawX() - lastX;
			tempMatrix.set(getImageMatrix());
			if (x != 0) {
				tempMatrix.postTranslate(x, 0);
				float[] values = new float[9];
				tempMatrix.getValues(values);
				// values[2] is the x translation and values[0] the x scale. With a positive scale,
				// the left edge may not pass 0, and the right edge (tx + imageWidth times scale)
				// may not end left of the screen width. For example, width 2000 at scale 0.5 on a
				// 720 px screen keeps tx within -280 to 0.
				if (values[2] * values[0] > 0) {
					values[2] = 0;
				}
				if (values[2] + imageWidth * values[0] < minX) {
					values[2] = minX - imageWidth * values[0];
				}
				tempMatrix.setValues(values);
				setImageMatrix(tempMatrix);
				lastX = (int) event.getRawX();
			}
			break;
		}
		return true;
	}

	/** 具体偏移在外面设置 */
	public void setOffset(float offset) {
		Matrix matrix = new Matrix(baseMatrix);
		// The offset, from -1 to 1, is multiplied by the absolute scale passed in; 0.5 with scale
		// 300 moves the image 150 px right of its base.
		matrix.postTranslate(offset * scale, 0);
		setImageMatrix(matrix);

	}
}
