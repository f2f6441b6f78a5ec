/*
 * A single centered, single-line EditText fills the layout and takes the code; numeric input and a
 * length filter cap it at PASSWORD_LENGTH digits, and getPassword reads back what is typed.
 */
package com.nd.hilauncherdev.app.apphide.view.gridpasswordview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a numeric code of 4 digits (the hidden-apps verification code).
 */
public class GridPasswordView extends LinearLayout {

	private static final int PASSWORD_LENGTH = 4;

	private final EditText input;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The filter cuts typed or pasted text past four characters.
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		input.setGravity(Gravity.CENTER);
		input.setSingleLine(true);
		addView(input, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The digits typed so far.
	 */
	public String getPassword() {
		// Can be shorter than four digits or empty, since nothing here waits for a full code.
		return input.getText().toString();
	}
}
