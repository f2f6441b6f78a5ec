/*
 * Draws one-pixel lines along the top and/or bottom edge of its own area in the weather line
 * colour; each setter stores its flag and calls invalidate so the next draw reflects the change.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bd.android.mobolauncher.R;

/**
 * Frame of one section of the weather page: a thin line along its top and/or bottom edge.
 */
public class ViewOneCube extends View {

	private boolean showTop;
	private boolean showBottom;
	private Paint linePaint = new Paint();

	public ViewOneCube(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(getResources().getColor(R.color.weather_line_white));
		linePaint.setStrokeWidth(1);
	}

	public ViewOneCube(Context context) {
		this(context, null);
	}

	public void setShowTop(boolean showTop) {
		this.showTop = showTop;
		invalidate();
	}

	public void setShowBottom(boolean showBottom) {
		this.showBottom = showBottom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showTop) {
			canvas.drawLine(0, 0, getWidth(), 0, linePaint);
		}
		if (showBottom) {
			// getHeight() - 1 keeps the bottom line on the last pixel row inside the view; at y =
			// getHeight() it would fall outside the drawn area.
			canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
		}
	}
}
