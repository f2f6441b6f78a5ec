/*
 * Text view that applies a shared typeface and sizes its height to fit it. It reapplies both
 * whenever a refresh broadcast arrives. The receiver is registered when the view is attached and
 * unregistered when it is detached, so refreshes reach the view only while it is in a window.
 */
package com.nd.hilauncherdev.view;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.FontUtils;

public class FontableTextView extends TextView {

	private FontRefreshReceiver refreshReceiver;

    public FontableTextView(Context context) {
        super(context);
        applyFont();
    }

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    final void applyFont() {
    	setTypeface(FontUtils.getTypeface());
        // The height is the larger of two line heights, one for the text size with a default Paint
        // and one with the view's own paint and typeface, plus 17 px. Example: 20 and 23 give 23 +
        // 17 = 40.
        int textHeight = measureTextHeight(getTextSize());
        int fontHeight = getFontHeight(getPaint());
        if (fontHeight >= textHeight) textHeight = fontHeight;
        textHeight += 17;
        setHeight(textHeight);
    }

    private int measureTextHeight(float fontSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(fontSize);
        return getFontHeight(mPaint);
    }

    private int getFontHeight(Paint mPaint) {
        // With a null argument, getFontMetricsInt only returns the font's recommended line spacing
        // in whole pixels.
        return mPaint.getFontMetricsInt(null);
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	refreshReceiver = new FontRefreshReceiver(this);
    	final IntentFilter intentFilter = new IntentFilter("nd.panda.action.internal.refresh.app.name");
    	// Uses the same action string the receiver checks, so the receiver only gets refresh
    	// broadcasts.
    	mContext.registerReceiver(refreshReceiver, intentFilter);
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// Guards against detach without a matching attach; clearing the field prevents a second
    	// unregister.
    	if (refreshReceiver != null) {
    		mContext.unregisterReceiver(refreshReceiver);
    		refreshReceiver = null;
    	}
    }
}
