/*
 * A vertical, centred stack of three text lines, built in code rather than from a layout.
 * setStorageInfo derives the used amount and the used share from a total-and-free pair and writes
 * all three lines. The size setters change each line's text size on its own.
 */
package com.nd.hilauncherdev.myphone.appmanager.view;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.myphone.appmanager.LauncherEditItems;

/**
 * 手机存储: three lines in the storage circle, the share in use ("75%"), used of total
 * ("12.00 GB / 16.00 GB") and what is free.
 */
public class AppManagerPhoneStorageView extends LinearLayout {

	private TextView primaryText;
	private TextView secondaryText;
	private TextView tertiaryText;

	public AppManagerPhoneStorageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		primaryText = addLine(context);
		secondaryText = addLine(context);
		tertiaryText = addLine(context);
	}

	private TextView addLine(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return text;
	}

	public void setStorageInfo(LauncherEditItems info) {
		// Used is whatever is not free, e.g. 16 GB total with 4 GB free gives 12 GB used.
		long used = info.totalSize - info.freeSize;
		// Integer division truncates, so 13 GB used of 16 GB shows 81 rather than 81.25; a zero
		// total shows 0% instead of dividing by zero.
		int percent = info.totalSize > 0 ? (int) (used * 100 / info.totalSize) : 0;
		primaryText.setText(percent + "%");
		secondaryText.setText(Formatter.formatFileSize(getContext(), used) + " / "
				+ Formatter.formatFileSize(getContext(), info.totalSize));
		tertiaryText.setText(getContext().getString(R.string.myphone_appmanager_free,
				Formatter.formatFileSize(getContext(), info.freeSize)));
	}

	/**
	 * Text sizes in pixels of the three lines.
	 */
	public void setPrimarySize(int px) {
		// Sizes are raw pixels, so callers scale them for screen density themselves.
		primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setSecondarySize(int px) {
		secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setTertiarySize(int px) {
		tertiaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}
}
