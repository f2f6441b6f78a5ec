/*
 * Builds a horizontal title bar in code, with no layout file: a square back button on the left and
 * a single-line title filling the rest. Callers then set the icon, title, colour and click
 * listener through the setters.
 */
package com.nd.hilauncherdev.myphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.myphone.appmanager.OnHeaderClickListener;

/**
 * Title bar of the my-phone plugin screens: a back button and the title beside it.
 */
public class MyphonePluginHeaderView extends LinearLayout {

	private ImageView backButton;
	private TextView titleView;

	public MyphonePluginHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The back button is a 48dp square, converted to pixels for this screen's density. CENTER
		// scaling keeps the icon at its own size inside it.
		int size = DisplayUtils.dipToPx(context, 48f);
		backButton = new ImageView(context);
		backButton.setScaleType(ImageView.ScaleType.CENTER);
		addView(backButton, new LayoutParams(size, size));
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine(true);
		// Width 0 with weight 1 gives the title all the width the button leaves, so a long title
		// stays on one line instead of pushing the button away.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * The back button reports OnHeaderClickListener.BUTTON_BACK.
	 */
	public void setOnHeaderClickListener(final OnHeaderClickListener listener) {
		// Each call sets a new click listener on the button, replacing the one set before.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onButtonClick(OnHeaderClickListener.BUTTON_BACK);
			}
		});
	}

	/**
	 * The title's colour, given as a colour resource.
	 */
	public void setTitleColor(int colorResId) {
		titleView.setTextColor(getResources().getColor(colorResId));
	}

	public void setBackButtonResource(int resId) {
		backButton.setImageResource(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
