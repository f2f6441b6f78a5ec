/*
 * Frame layout used as an overlay that switches between a visible translucent black tint and a
 * hidden, fully transparent state; whether it counts as showing depends only on its visibility.
 */
package com.nd.hilauncherdev.integratefoler;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class IntegrateFolderForeground extends FrameLayout {

	public IntegrateFolderForeground(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntegrateFolderForeground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntegrateFolderForeground(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	public void show(){
		// #55000000 is black with alpha 0x55, which is 85 of 255, roughly one third opaque.
		setBackgroundColor(Color.parseColor("#55000000"));
		setVisibility(View.VISIBLE);
	}
	public void hide(){
		setVisibility(View.GONE);
		// Resetting to transparent means the tint is not kept if visibility is later changed
		// without calling show().
		setBackgroundColor(Color.parseColor("#00000000"));
	}
	/**
	 * Only VISIBLE counts, so INVISIBLE and GONE both read as not showing.
	 */
	public boolean isShowing(){
		return getVisibility() == View.VISIBLE;
	}

}
