/*
 * Image view for a lever. It squashes its drawable vertically as the offset given to setRockParams
 * grows. Once the remaining height drops below the threshold, it mirrors the drawable below its
 * base line and shifts it up. setRockParams stores the values and invalidates, so the next onDraw
 * uses them. A drawable must be set before drawing.
 */
package com.nd.hilauncherdev.myphone.slotmachine;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlotRockBarImageView extends ImageView {
	private float mOffset = 0 ;
	
	// 摇杆阈值
	private float mThreshold = 0 ;
	
	// 缩放系数
	private float mScale = 0 ;

	public SlotRockBarImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlotRockBarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlotRockBarImageView(Context context) {
		super(context);
	}

	public void setRockParams(float value, float threshold, float scale) {
		mOffset = value ;
		mThreshold = threshold ;
		mScale = scale ;
		invalidate() ;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float height = getDrawable().getIntrinsicHeight() ;
		float width = getDrawable().getIntrinsicWidth() ;
		
		float leftHeight = height - mOffset ;
		// Used only in the mirrored branch, as an upward shift that grows with the offset and the
		// drawable width.
		float xOffset = (mOffset * width * 0.5f) / mScale ;
		
		// mOffset 控制整个摇杆的显示
		// 小于阈值的时候有变形，最大位置就是和阈值相等
		if (leftHeight >= mThreshold) {
			
			canvas.save();
			// Scaling pivots at the bottom centre, so the lever shortens toward its base; for
			// example, height 200 and offset 50 give a factor of 150/200 = 0.75.
			canvas.scale(1.0f, leftHeight / height, width / 2.0f, height);
			super.onDraw(canvas);
			canvas.restore();
			
		} else {
			
			// 翻转显示
			canvas.save();
			// Here leftHeight minus 2.5 times the threshold is negative, so the applied factor is
			// negative and the image is mirrored below the pivot; for example, height 200,
			// threshold 40 and leftHeight 20 give (20-100)/200 = -0.4.
			float scale = -(leftHeight - mThreshold * 2.5f) / height;
			canvas.translate(0, -xOffset);
			canvas.scale(1.0f, -scale, width / 2.0f, height);
			super.onDraw(canvas);
			canvas.restore();
		}
	}
}
