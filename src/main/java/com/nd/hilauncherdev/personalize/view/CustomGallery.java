/*
 * A Gallery that takes mostly horizontal drags away from its children and moves one item per fling
 * instead of scrolling freely.
 */
package com.nd.hilauncherdev.personalize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGallery(Context context) {
		super(context);
	}

	private float downX;
	private float downY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// The down event is fed to the Gallery's own touch handler so it has a starting point
			// if a later move is intercepted.
			super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE: {
			float dx = Math.abs(event.getX() - downX);
			float dy = Math.abs(event.getY() - downY);
			// Intercepts only when horizontal travel exceeds twice the vertical: dx 30 with dy 10
			// gives 20 < 30 and takes the drag, while dy 20 gives 40 >= 30 and leaves it to the
			// child.
			return !(dy * 2 >= dx);
		}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward swipe maps to DPAD_LEFT and a leftward one to DPAD_RIGHT. super.onFling is
		// never called, so the gallery steps one item rather than flinging.
		if (e2.getX() > e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}
}
