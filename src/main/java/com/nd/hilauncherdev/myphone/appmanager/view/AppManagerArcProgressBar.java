/*
 * Draws a grey 270-degree track with a coloured arc over it whose sweep is the stored percent of
 * 270, both starting at 135 degrees, so the gap sits at the bottom. setProgress clamps the value
 * and triggers a redraw.
 */
package com.nd.hilauncherdev.myphone.appmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 已安装应用占比: an open arc of 270 degrees, filled from its left end to the apps' share.
 */
public class AppManagerArcProgressBar extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public AppManagerArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = DisplayUtils.dipToPx(context, 6f);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
	}

	/**
	 * Percent, kept within 0..100.
	 */
	public void setProgress(int percent) {
		// Out-of-range input is clamped, e.g. 130 draws a full arc and -5 draws nothing.
		progress = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the thick line inside the view's bounds.
		float inset = trackPaint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Canvas angles run clockwise from three o'clock, so 135 is lower left and the 270-degree
		// sweep ends at 45, lower right.
		canvas.drawArc(oval, 135, 270, false, trackPaint);
		// E.g. a progress of 40 gives a sweep of 270 * 40 / 100 = 108 degrees.
		canvas.drawArc(oval, 135, 270 * progress / 100f, false, progressPaint);
	}
}
