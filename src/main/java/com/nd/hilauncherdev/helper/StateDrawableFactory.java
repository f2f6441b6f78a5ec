/*
 * Lazily created singleton that builds two-state drawables, using a normal image and a highlight
 * shown when the view is focused or pressed.
 */
package com.nd.hilauncherdev.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawableFactory {

	private static StateDrawableFactory instance = null;

	/**
	 * This is the context from the first getInstance call; contexts passed later are ignored.
	 */
	private Context context;

	private StateDrawableFactory(Context context) {
		this.context = context;
	}

	public static StateDrawableFactory getInstance(Context context) {
		if (instance == null) {
			instance = new StateDrawableFactory(context);
		}
		return instance;
	}

	public Drawable createStateDrawableFromResIds(int drawableResIdNormal,
			int drawableResIdHighLight) {
		return createStateDrawable(
				context.getResources().getDrawable(drawableResIdNormal),
				context.getResources().getDrawable(drawableResIdHighLight));
	}

	public Drawable createStateDrawable(Drawable drawableNormal, Drawable drawableHighlight) {
		StateListDrawable stateDraw = new StateListDrawable();
		// StateListDrawable picks the first entry whose states all match. The highlight entries
		// therefore come first, and the empty set at the end catches every remaining state, such
		// as a disabled view.
		stateDraw.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, drawableHighlight);
		stateDraw.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, drawableHighlight);
		stateDraw.addState(new int[] {android.R.attr.state_focused}, drawableHighlight);
		stateDraw.addState(new int[] {android.R.attr.state_pressed}, drawableHighlight);
		stateDraw.addState(new int[] {android.R.attr.state_enabled}, drawableNormal);
		stateDraw.addState(new int[] {}, drawableNormal);
		return stateDraw;
	}

}
