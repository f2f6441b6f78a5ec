/*
 * A ScrollView that adds a pull-down gesture at the top of its content and reports when scrolling
 * comes to rest. A downward drag that starts at scroll position 0 is taken over and reported to
 * the ScrollListener as drag moves and a drag end, instead of scrolling the content. Scroll
 * changes go to the EditCallback. After each finger lift a handler polls every 5 ms until the
 * scroll position stops changing, then reports the stop.
 */
package com.nd.hilauncherdev.weather.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.nd.hilauncherdev.weather.app.anim.EditCallback;

public class WeatherScrollView extends ScrollView {

	private ScrollListener callback;
	private float downY;
	private boolean dragging;
	/**
	 * Holds the scroll Y at touch-down and is set to 1 after an upward move; a pull-down is
	 * considered only while it equals 0.
	 */
	private int touchState;
	private ViewWeatherFrame frame;
	EditCallback scrollListener;
	int lastScrollY;
	// Polls the scroll position until it settles, then reports the final position.
	Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			int currentScrollY = getScrollY();
			if (lastScrollY != currentScrollY) {
				lastScrollY = currentScrollY;
				// Keeps polling while a fling still moves the content; two equal reads 5 ms apart
				// count as stopped.
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			} else {
				if (scrollListener != null) {
					scrollListener.onScrollStopped(WeatherScrollView.this, getScrollY());
				}
			}
		}
	};

	public WeatherScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureOverScroll();
	}

	public WeatherScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureOverScroll();
	}

	public WeatherScrollView(Context context) {
		super(context);
		configureOverScroll();
	}

	// Turns over-scrolling off through reflection.
	private void configureOverScroll() {
		try {
			// 2 is the value of View.OVER_SCROLL_NEVER.
			WeatherScrollView.class.getMethod("setOverScrollMode", int.class).invoke(this, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setScrollListener(EditCallback scrollListener) {
		this.scrollListener = scrollListener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The first switch records the touch-down state; the second handles move and up.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			dragging = false;
			downY = event.getRawY();
			touchState = getScrollY();
		}
			break;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			if (dragging) {
				float dragOffset = event.getRawY() - downY;
				if (callback != null)
					callback.onDragMove(dragOffset);
				return true;
			}
			// A pull-down starts only when the touch began at the very top and the listener's
			// isAtTop returns false; the city switch is announced and downY is reset, so later
			// drag offsets count from this point.
			if (touchState == 0 && callback != null && !callback.isAtTop()) {
				float dragOffset = event.getRawY() - downY;

				if (dragOffset > 0) {

					downY = event.getRawY();

					if (callback != null)
						callback.onCitySwitch(frame.getCity().getKey());

					dragging = true;

					return true;

				}
				// An upward move first changes touchState, so this touch can no longer start a
				// pull-down.
				if (dragOffset < 0) {
					touchState = 1;
				}
			}

		}
			break;
		case MotionEvent.ACTION_UP: {
			// Polling starts on every lift, so flings report their stop as well.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			if (dragging) {
				float dragOffset = event.getRawY() - downY;
				if (callback != null)
					callback.onDragEnd(dragOffset);
				return true;
			}
			break;
		}
		}
		return super.onTouchEvent(event);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	public void setFrame(ViewWeatherFrame frame) {
		this.frame = frame;
	}

	public void setScrollCallback(ScrollListener callback) {
		this.callback = callback;
	}
}
