package com.nd.hilauncherdev.launcher.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 最常使用网格：放在PopularScrollView中，按全部行的高度展开，由外层统一滚动。
 */
public class PopularGridView extends GridView {

	public PopularGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST height lets the grid measure every row instead of scrolling itself.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
