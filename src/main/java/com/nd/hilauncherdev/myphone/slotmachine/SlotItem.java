/*
 * One cell of a roller. From its index and the roller's base index and scroll offset, it computes
 * where it sits, wrapping around the roller's total height. It then draws the icon chosen by its
 * index, fetched through BitmapCache, in a square centred in that cell. drawItem recomputes the
 * bounds on every call, so drawing follows the roller's current scroll.
 */
package com.nd.hilauncherdev.myphone.slotmachine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

class SlotItem {

	// 内容范围
	public RectF mBounds;

	// 图片范围
	public RectF mImageBounds;

	// 索引
	public int mIndex;

	// 所属SlotRoller对象
	final SlotRoller mRoller;

	// 构造函数
	SlotItem(SlotRoller roller, int index) {
		mRoller = roller;
		mIndex = 0;

		mBounds = new RectF();
		mImageBounds = new RectF();

		mIndex = index;
	}

	// 更新范围
	public void updateBounds() {
		mBounds.left = mRoller.getPaddingLeft();
		// The position wraps modulo the total height: with cell height 100, total 500, index 4,
		// base 0 and offset 150, the top is (400+150)%500 = 50 and the bottom 150. Java's % keeps
		// the dividend's sign, so an index below the base gives a negative top.
		mBounds.top = ((mIndex - mRoller.mBaseIndex) * getRollerHeight() + mRoller.mScrollOffset)
				% mRoller.getTotalHeight();
		mBounds.bottom = mBounds.top + getRollerHeight();
		mBounds.right = mBounds.left + getContentWidth();

		// A cell that crosses the bottom edge is moved up by one total height, so top 450 and
		// bottom 550 with total 500 become -50 to 50.
		if (mBounds.bottom > mRoller.getTotalHeight()) {
			mBounds.top = mBounds.top - mRoller.getTotalHeight();
			mBounds.bottom = mBounds.bottom - mRoller.getTotalHeight();
		}

		mImageBounds.left = mBounds.left;
		mImageBounds.right = mBounds.right;

		float max = mImageBounds.width(); // 以宽度作为图片高度，垂直居中
		// With cell height 100 and content width 80, the image starts 10 below the cell top.
		mImageBounds.top = mBounds.top + (mBounds.height() - max) * 1.0f / 2.0f;
		mImageBounds.bottom = mImageBounds.top + max;
	}

	public int getRollerHeight() {
		return mRoller.getHeight();
	}

	public int getContentWidth() {
		return mRoller.getWidth() - mRoller.getPaddingLeft()
				- mRoller.getPaddingRight();
	}

	public void drawItem(Canvas canvas) {

		updateBounds();

		int resource = SlotScoreUtils.getLevelIconRes(mIndex);

		// 直接使用Cache机制绘制Bitmap
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(
				mRoller.getContext(), resource);

		canvas.drawBitmap(bitmap, null, mImageBounds, mRoller.mPaint);
	}
}
