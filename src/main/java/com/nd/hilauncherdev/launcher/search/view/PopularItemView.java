/*
 * A list row that holds one PopularTextView, looked up in onFinishInflate and exposed so the list
 * can set its alpha, scale and position.
 */
package com.nd.hilauncherdev.launcher.search.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class PopularItemView extends LinearLayout {

	private PopularTextView textView;

	public PopularItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textView = (PopularTextView) findViewById(R.id.text);
	}

	/**
	 * Inflates with a null parent, so the root's layout_ attributes are not applied; getTextView
	 * stays null until inflation finishes.
	 */
	public static PopularItemView inflate2(Context context) {
		return (PopularItemView)LayoutInflater.from(context).inflate(R.layout.searchui_popular_item, null);
	}

	public PopularTextView getTextView() {
		return textView;
	}

}
