/*
 * A view that draws one string on a scaled canvas, placed by a horizontal ratio and an optional
 * sideways offset. The placement is computed in layoutText and cached until a setter changes it.
 * setText, setScale and setPosition clear the cache flag, so the next onDraw recomputes the
 * placement, while setAlpha only changes the paint.
 */
package com.nd.hilauncherdev.launcher.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

public class PopularTextView extends View {

	private static boolean firstLayout = true;
	private Paint paint;
	private Context context;
	private float scaleX = 0.2f;
	private float scaleY = 0.2f;
	private String text = "";
	private float horizontalRatio = 0;
	private float offsetRatio = 0;
	private int position;
	/**
	 * True means layout is done, and onDraw then reuses the last layout. Every setter clears it, so
	 * the layout is redone after each change.
	 */
	private boolean needsLayout;
	private float textX;
	private float textY;

	public PopularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	private void initPaint(Context context) {
		setContext(context);
		paint = new Paint();
		needsLayout = false;
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setTextSize(DisplayUtils.dipToPx(this.context, 25f));
	}

	@Override
	public void onDraw(Canvas canvas) {
		// A zero scale would divide by zero in layoutText, so nothing is drawn in that case.
		if (scaleX != 0 && scaleY != 0) {
			if (!needsLayout) {
				layoutText();
			}
			canvas.save();
			canvas.scale(scaleX, scaleY);
			canvas.drawText(text, textX - DisplayUtils.dipToPx(getContext(), 2), textY, paint);
			canvas.restore();
		}
	}

	private void layoutText() {
		final float canvasWidth = getWidth();
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		textX = horizontalRatio * canvasWidth;
		// Keeps the right end inside the view by moving the start left; a string wider than the
		// view starts at a negative x.
		if (textX + bounds.width() > canvasWidth) {
			textX = canvasWidth - bounds.width();
		}
		final FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		// Places the baseline so the font's top-to-bottom span is centred vertically.
		textY = (getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

		float scaleWidth = bounds.width() * scaleX;
		float scaleHeight = bounds.height() * scaleY;
		// The canvas is scaled before drawing, so positions are divided by the scale and shifted
		// by half the width lost. Width 400, ratio 0.5 and text 100 wide at scale 0.5 give textX
		// 450, which is drawn at 225, keeping the text's centre at 250.
		textX = textX / scaleX;
		textX = textX + (bounds.width() - scaleWidth) * 0.5f / scaleX;
		textY = textY / scaleY;
		textY =  textY - (bounds.height() - scaleHeight) * 0.25f / scaleY;

		// Even positions shift right and odd ones left by offsetRatio of the width; offsetRatio
		// then resets to 0, so the offset lasts only until a later setter forces a new layout.
		if (position % 2 == 0) {
			textX += offsetRatio * getWidth();
		} else {
			textX -= offsetRatio * getWidth();
		}

		needsLayout = true;
		offsetRatio = 0;
	}

	/**
	 * Both factors are capped at 1, so the text is never drawn larger than the paint's size.
	 */
	public void setScale(float x, float y) {
		scaleY = y >= 1.0f ? 1.0f: y;
		scaleX = x >= 1.0f ? 1.0f : x;
		needsLayout = false;
		invalidate();
	}

	public void setText(float horizontalRatio, String text, int color) {
		this.horizontalRatio = horizontalRatio;
		this.text = text;
		paint.setColor(color);
		needsLayout = false;
		invalidate();
	}

	/**
	 * Values above 255 are capped, and the float is truncated to an int for the paint.
	 */
	@Override
	public void setAlpha(float alpha) {
		alpha = alpha > 255 ? 255f : alpha;
		paint.setAlpha((int) alpha);
		invalidate();
	}

	public void setPosition(int i, float rate) {
		offsetRatio = rate;
		needsLayout = false;
		position = i;
		invalidate();
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
