/*
 * Draws a small 3×3 dot preview of a saved pattern. Dots named in the password string are filled
 * in the accent colour, and the rest are outlined in grey. setPassword parses the comma-separated
 * "row-column" string that PatternPoint.encodePath produces and marks those dots in the selected
 * grid. onLayout places the nine centres evenly around the view's centre, and onDraw only reads
 * these arrays. The preview shows which dots are used, not the order they appear in the string.
 */
package com.nd.hilauncherdev.app.apphide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 密码图案小图标
 */
public class ApphideEncryptMini extends View {

	private Paint activePaint;
	private Paint inactivePaint;
	private final int activeColor = Color.parseColor("#1de9b6"); // 密码选中点绘制颜色
	private final int inactiveColor = Color.parseColor("#7b7b7b"); // 密码未选中点绘制颜色
	private boolean[][] selected = new boolean[3][3]; // for draw purpose only

	private int[][] centerXs = new int[3][3];
	private int[][] centerYs = new int[3][3];
	private int dotRadius;

	public ApphideEncryptMini(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dotRadius = DisplayUtils.scaleSize(getContext(), 4);
		initPaints();
	}

	public ApphideEncryptMini(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotRadius = DisplayUtils.scaleSize(getContext(), 4);
		initPaints();
	}

	public ApphideEncryptMini(Context context) {
		super(context);
		dotRadius = DisplayUtils.scaleSize(getContext(), 4);
		initPaints();
	}

	private void initPaints() {
		activePaint = new Paint();
		activePaint.setAntiAlias(true);
		activePaint.setColor(activeColor);
		activePaint.setStyle(Paint.Style.FILL);

		inactivePaint = new Paint();
		inactivePaint.setAntiAlias(true);
		inactivePaint.setColor(inactiveColor);
		inactivePaint.setStyle(Paint.Style.STROKE);

		clearSelection();
	}

	/**
	 * rebuild selection array from password
	 */
	public void setPassword(String pwd) {
		// A copy is kept rather than a reference, because clearSelection empties the same array in
		// place. On a parse failure the copy is restored and a RuntimeException is thrown, so a
		// bad string leaves the previous preview.
		boolean[][] oldSelected = copySelection();
		clearSelection();
		String[] items = pwd.split(",");
		int i = 0;
		// Each item needs a number before and after "-"; for example, "1-2" selects row 1, column
		// 2. A part that is missing or not a number raises an exception, which is caught below.
		while (items != null && i < items.length) {
			String[] tmpArr = items[i].split("-");
			try {
				selectDot(Integer.valueOf(tmpArr[0]), Integer.valueOf(tmpArr[1]));
			} catch (Exception e) {
				selected = oldSelected;
				throw new RuntimeException("wrong parse for password");
			}
			i++;
		}

		invalidate();
	}

	/**
	 * 选择特定点，并repaint.
	 * 
	 * @param row
	 * @param column
	 */
	public void selectDot(int row, int column) {
		// Out-of-range indices are skipped without error, so "3-0" in a password selects nothing.
		if (!isValidDot(row, column))
			return;
		selected[row][column] = true;
		invalidate();
	}

	private boolean[][] copySelection() {
		boolean[][] tmpSelected = new boolean[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				tmpSelected[i][j] = selected[i][j];
			}
		}
		return tmpSelected;
	}

	private boolean isValidDot(int row, int column) {
		if (row < 0 || column < 0 || row >= 3 || column >= 3)
			return false;
		return true;
	}

	/*
	 * 绘制各点，并拼密码图案
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (selected[i][j]) {
					canvas.drawCircle(centerXs[i][j], centerYs[i][j], dotRadius, activePaint);
				} else {
					canvas.drawCircle(centerXs[i][j], centerYs[i][j], dotRadius, inactivePaint);
				}
			}
		}
	}

	private void clearSelection() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				selected[i][j] = false;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		final int len1 = (right - left);
		final int len2 = (bottom - top);
		// deltaX is the gap between dot edges. For a 100 × 100 view with dotRadius 4, deltaX =
		// (100 - 24) / 4 = 19, the step between centres is 27, and the centres fall at 23, 50 and
		// 77.
		final int deltaX = (Math.min(len1, len2) - dotRadius * 6) / 4;
		final int centerX = len1 / 2;
		final int centerY = len2 / 2;

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				centerXs[i][j] = centerX + (j - 1) * (2 * dotRadius + deltaX);
				centerYs[i][j] = centerY + (i - 1) * (2 * dotRadius + deltaX);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
