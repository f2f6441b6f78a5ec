/*
 * Draws a four-digit duration as two hour digits, an h, two minute digits and an m, centred in the
 * battery bounds. Each changed digit rolls vertically to its new value over one second. setTime
 * stores the target digits, and draw lays them out through layoutDigits. While a roll is running,
 * draw redoes the layout every frame and invalidates the view until the roll ends. currentDigits
 * starts at -1, so the first setTime shows its digits at once with no roll.
 */
package com.nd.hilauncherdev.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.nd.hilauncherdev.battery.usage.BatteryUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * 计时数字翻转效果的绘制类
 */
public class FlipClockView {

	private static FlipClockView instance; 
	
	private Paint paint;
	
	/**
	 * These are the digits shown when no roll is running; they stay at -1 until the first setTime.
	 */
	private int[] currentDigits;
	
	private int[] targetDigits;
	
	/**
	 * Twelve slots, two per character of the six-character time string: slot 2i holds character i
	 * and slot 2i+1 the neighbouring digit rolling in. Slots 4 and 10 hold the h and the m.
	 */
	private String[] digitTexts;
	
	private float[] digitX;
	
	private float[] digitY;

	private float digitSpacing;
	
	private long animStart = 0;
	
	private boolean animating = false;
	
	private long time = 0;
	
	private boolean dirty = false;
	
	private Rect digitBounds;
	
	private Rect textBounds;
	
	private FlipClockView(Context context) {
		
		this.currentDigits = new int[] {-1, -1, -1, -1};
		this.targetDigits = new int[] {-1, -1, -1, -1};
		this.digitTexts = new String[12];
		this.digitX = new float[digitTexts.length];
		this.digitY = new float[digitTexts.length];
		this.digitBounds = new Rect();
		this.textBounds = new Rect();
		this.paint = new Paint();
		
		initPaint(context);
	}
	
	public static synchronized FlipClockView getInstance(Context context) {
		if (instance == null) {
			instance = new FlipClockView(context);
		}
		return instance;
	}
	
	public static void release() {
		instance = null;
	}
	
	private void initPaint(Context context) {
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.WHITE);
		this.digitSpacing = DisplayUtils.dipToPx(context, 8.0f);
	}
	
	public void setTime(long newTime) {
		if (this.time != newTime) {
			this.time = newTime;
			// animStart is left at 0 so that the one-second roll is timed from the first draw, not
			// from this call.
			animStart = 0;
			animating = true;
			
			int[] digits = BatteryUtils.splitDuration(newTime);
			BatteryUtils.clampDigits(digits);
			for (int i = 0; i < targetDigits.length; ++i) {
				targetDigits[i] = digits[i];
				
				// This is only true on the first call, since all four entries start at -1
				// together; all digits then snap to their targets and only a static layout is
				// requested.
				if (currentDigits[i] == -1) {
					currentDigits[i] = targetDigits[i];
					dirty = true;
					animating = false;
				}
			}
		}
	}
	
	public long getTime() {
		return this.time;
	}

	public void draw(Context context, BatteryMainView view, Canvas canvas, RectF batteryBounds) {
		if (time <= 0) {
			return;
		}
		
		if (dirty) {
			layoutDigits(context, batteryBounds, 1.0f);
			dirty = false;
		}
		
		if (animating) {
			// Example: 400 ms after the first animated frame, progress is 0.4. Past 1000 ms the
			// targets become current and one last layout at progress 1 is done.
			if (animStart == 0) animStart = System.currentTimeMillis();
			float progress = System.currentTimeMillis() - animStart;
			if (progress > 1000) {
				animating = false;
				for (int i = 0; i < targetDigits.length; ++i) {
					currentDigits[i] = targetDigits[i];
				}
				progress = 1000;
			}
			progress /= 1000;
			layoutDigits(context, batteryBounds, progress);
		}
		
		canvas.save();
		// The clip hides the neighbour digits laid out a full bounds height above or below.
		canvas.clipRect(batteryBounds, Region.Op.INTERSECT);
		for (int i = 0; i < digitTexts.length; ++i) {
			// Slots 4 and 10 are the h and the m, drawn smaller than the digits.
			if (i == 4 || i == 10) {
				paint.setTextSize(DisplayUtils.spToPx(context, 26.0f));
			} else {
				paint.setTextSize(DisplayUtils.spToPx(context, 48.0f));
			}
			if (digitTexts[i] != null)
				canvas.drawText(digitTexts[i], digitX[i], digitY[i], paint);
		}
		canvas.restore();
		
		if (animating) {
			view.invalidate();
		}
	}

	private void layoutDigits(Context context, RectF batteryBounds, float progress) {
		float boundsWidth = batteryBounds.width();
		float boundsHeight = batteryBounds.height();
		
		for (int i = 0; i < digitTexts.length; ++i) {
			digitTexts[i] = null;
		}
		String time = "";
		for (int i = 0; i < targetDigits.length; ++i) {
			int delta = targetDigits[i] - currentDigits[i];
			// Partial progress moves each digit toward its target, rounding toward the current
			// value. Current 0, target 9, progress 0.5 gives 0 + floor(4.5) = 4; current 3, target
			// 2 gives 3 + ceil(-0.5) = 3.
			int x = delta >= 0 ? currentDigits[i] + (int)Math.floor(delta * progress)
					: currentDigits[i] + (int)Math.ceil(delta * progress);
			// With each value a single digit, the string is six characters, such as "05h34m".
			time += x;
			if (i == 1) {
				time += "h";
			} else if (i == 3) {
				time += "m";
			}
		}
		
		float stringwidth = 0;
		
		String verticalText = new String("9");
		paint.setTextSize(DisplayUtils.spToPx(context, 48.0f));
		paint.getTextBounds(verticalText, 0, verticalText.length(), textBounds);
		
		// Baseline for the h and the m, which places the height of a 48sp "9" at the vertical
		// centre.
		float tapY = batteryBounds.top + (boundsHeight / 2) + textBounds.height() / 2;
		
		for (int i = 0; i < time.length(); ++i) {
			String digitText = time.substring(i, i + 1);
			int delta;
			
			if ((i == 2 || i == 5)) {
				paint.setTextSize(DisplayUtils.spToPx(context, 26.0f));
				paint.getTextBounds(digitText, 0, digitText.length(), digitBounds);
				digitX[i * 2] = digitBounds.width();
				digitY[i * 2] = tapY;
				digitTexts[i * 2] = digitText;
			} else {

				if (i < 2) {
					delta = targetDigits[i] - currentDigits[i];
				} else {
					// Characters 3 and 4 follow the h, so they map to digits 2 and 3.
					delta = targetDigits[i - 1] - currentDigits[i - 1];
				}
				paint.setTextSize(DisplayUtils.spToPx(context, 48.0f));
				int x = Integer.parseInt(digitText);
				digitTexts[i * 2] = String.valueOf(x);

				if (delta > 0) {
					// The neighbour is the next value in the direction of the roll, drawn one
					// bounds height away.
					digitTexts[i * 2 + 1] = String.valueOf(x + 1);
				} else if (delta < 0) {
					digitTexts[i * 2 + 1] = String.valueOf(x - 1);
				} else {
					digitTexts[i * 2 + 1] = null;
				}
				paint.getTextBounds(digitText, 0, digitText.length(), digitBounds);
				// Every digit is given the width of a 48sp "9", so the digits sit in equal columns
				// whatever their glyph.
				digitX[i * 2] = textBounds.width();
				// The offset -delta·H·progress, taken modulo H, scrolls the digit and brings it
				// back to the centre after each whole step. Delta 9 at progress 0.5 gives -4.5H %
				// H = -0.5H: half a height up, with x+1 half visible below.
				digitY[i * 2] = batteryBounds.top + ((-delta * boundsHeight * progress) % boundsHeight) + (boundsHeight / 2) + (float)digitBounds.height() / 2;
				if (delta > 0) {
					digitY[i * 2 + 1] = digitY[i * 2] + boundsHeight;
				} else if (delta < 0) {
					digitY[i * 2 + 1] = digitY[i * 2] - boundsHeight;
				}
			}
			
			stringwidth += digitX[i * 2];
			
			if (i != (time.length() - 1))
				stringwidth += digitSpacing;
		}
		
		// This value is the right edge of the centred string: half the total width to the right of
		// the bounds centre.
		float centerX = batteryBounds.left + (boundsWidth / 2) + stringwidth / 2;
		
		// digitX[10] changes from the width of the m into its left x.
		digitX[10] = centerX - digitX[10];
		
		// Walking leftwards, each character's x is the next character's x minus the spacing minus
		// its own width; the neighbour slot shares that x.
		for (int i = 4; i >= 0; --i) {
			digitX[i * 2] = digitX[i * 2 + 2] - digitSpacing - digitX[i * 2];
			digitX[i * 2 + 1] = digitX[i * 2];
		}
	}
}
