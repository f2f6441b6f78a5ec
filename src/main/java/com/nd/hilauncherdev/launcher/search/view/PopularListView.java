/*
 * A fixed-height list of PopularItemView rows that fades each row by where it sits in the visible
 * area. It detects taps itself by matching the touch y against each child's on-screen rectangle. A
 * ListViewAutoScrollHelper fed one synthetic move event keeps it scrolling. The scroll listener
 * calls updateChildAlpha on every scroll and updateCollapseState on each state change.
 * dispatchTouchEvent stops the auto scroll on a move and restarts it on an up that was not a
 * handled tap, and setListener starts the first auto scroll.
 */
package com.nd.hilauncherdev.launcher.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

public class PopularListView extends ListView {

	private final float minScale = 0.2f;
	/**
	 * Public and static, so every instance shares one value; while it is 0, updateCollapseState
	 * does nothing.
	 */
	public static int maxHeight = 0;
	private ViewConfiguration viewConfiguration;
	/**
	 * Static, yet each constructor overwrites it with the scaled touch slop.
	 */
	private static int touchSlop;
	private float screenTop = 0;
	private Handler handler = new Handler();
	/**
	 * Per instance: each list creates its own helper on inflation and starts and stops only that one.
	 */
	public ListViewAutoScrollHelper autoScrollHelper;

	float density;
	private float downY = 0;
	private float downX = 0;
	float offsetY = 0;
	boolean scrollEnabled = true;
	float headerOffset = 0;
	private BroadcastReceiver screenReceiver;

	public PopularListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(scrollListener);
		viewConfiguration = ViewConfiguration.get(getContext());
		touchSlop = viewConfiguration.getScaledTouchSlop();
		density = context.getResources().getDisplayMetrics().density;
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerScreenReceiver(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterScreenReceiver(getContext());
	}

	private void registerScreenReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		screenReceiver = new ScreenReceiver(this);
		context.registerReceiver(screenReceiver, filter);
	}

	/**
	 * Also called from onDetachedFromWindow; nulling the field turns a second call into a no-op.
	 */
	public void unregisterScreenReceiver(Context context) {
		if (screenReceiver != null) {
			context.unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initAutoScroll();
	}

	OnPopularItemClickListener listener;

	public void setListener(OnPopularItemClickListener listener) {
		this.listener = listener;
		startAutoScroll(2);
	}

	private void initAutoScroll() {

		autoScrollHelper = new AutoScroller(this, this);
		// A zero ramp-down makes scrolling halt at once when the helper is disabled; it starts
		// disabled and only startAutoScroll enables it.
		autoScrollHelper.setRampDownDuration(0);
		autoScrollHelper.setEnabled(false);
		autoScrollHelper.setEdgeType(ListViewAutoScrollHelper.EDGE_TYPE_OUTSIDE);
		// As the touch listener, the helper also receives real touches on this view.
		setOnTouchListener(autoScrollHelper);

	}

	// Highest at the middle of the range, falling off towards both ends
	public float computeAlphaFactor(float tmpH, float halfBodyH) {
		float alpha;
		// With halfBodyH 100: tmpH 100 gives 1.2, tmpH 0 or 200 gives 0.2, and tmpH 50 gives 0.7;
		// halfBodyH must be positive.
		if (tmpH > halfBodyH) {
			alpha = (1.0f - (tmpH - halfBodyH) / halfBodyH) + minScale;
		} else {
			alpha = tmpH / halfBodyH + minScale;
		}
		return alpha;
	}

	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			updateCollapseState();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			updateChildAlpha();
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean consume = false;
		final int action = event.getAction();
		final float y = event.getY();
		final float x = event.getX();
		final Rect locOnScreen = new Rect();
		this.getGlobalVisibleRect(locOnScreen);
		screenTop = locOnScreen.top;
		Rect rect = new Rect();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			downX = x;
			// Moves the touch y into screen space and shifts it by offsetY - headerOffset, so it
			// can be compared with the child rectangles from getChildVisibleRect, which use
			// getGlobalVisibleRect's coordinate space.
			final float yy =  y + screenTop - (offsetY - headerOffset);
			for (int i = 0; i < getChildCount(); i++) {
				final PopularItemView child = (PopularItemView) getChildAt(i);
				rect.set(0, 0, child.getWidth(), child.getHeight());
				getChildVisibleRect(child, rect, null);

				if (yy < rect.bottom && yy > rect.top) {
					// Highlights only the first child that contains the point, with full alpha and
					// 0.9 scale.
					child.getTextView().setAlpha(255);
					child.getTextView().setScale(0.9f, 0.9f);
					break;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Any move stops the auto scroll; the synthetic events go straight to the helper's
			// onTouch and never reach this method, so they do not stop it.
			stopAutoScroll();

			break;

		case MotionEvent.ACTION_UP:
			// A tap is an up within touchSlop of the down on both axes; only then is the row under
			// it passed to the listener.
			if (Math.abs(y - downY) <= touchSlop && Math.abs(x - downX) <= touchSlop) {
				final float yy2 = y + screenTop - (offsetY - headerOffset);
				for (int i = 0; i < getChildCount(); i++) {
					final PopularItemView child = (PopularItemView) getChildAt(i);
					rect.set(0, 0, child.getWidth(), child.getHeight());
					getChildVisibleRect(child, rect, null);
					if (yy2 < rect.bottom && yy2 > rect.top) {
						if (listener != null) {
							listener.onItemClick(child);
							consume = true;
						}
						break;
					}
				}
			}
			downY = 0;
			// Restarts the auto scroll 500 ms later unless a listener took the tap; the event
			// still goes to super in either case.
			if (!consume){
				startAutoScroll(1);
			}

			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	public void stopAutoScroll(){
		if (autoScrollHelper != null && autoScrollHelper.isEnabled()){
			autoScrollHelper.setEnabled(false);
			handler.removeCallbacks(runnableAutoScroll);
		}
	}

	public void startAutoScroll(int flag){
		// Does nothing while already enabled, so repeated calls queue no extra runnables; flag 1
		// waits 500 ms and any other value waits 300 ms.
		if (autoScrollHelper != null && !autoScrollHelper.isEnabled()){
			autoScrollHelper.setEnabled(true);
			this.setFocusable(true);
			int delay = flag == 1 ? 500 : 300;
			handler.postDelayed(runnableAutoScroll, delay);
		}
	}

	private Runnable runnableAutoScroll = new Runnable() {
		public void run() {
			dispatchAutoScrollTouch();
		}
	};

	final void dispatchAutoScrollTouch() {
		// A single move at half the width and y = -1, just above the top edge, which
		// EDGE_TYPE_OUTSIDE still counts as the top activation zone; after that the helper keeps
		// scrolling by itself until it is disabled.
		final MotionEvent event = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_MOVE, this.getWidth() / 2, -1, 0);
		autoScrollHelper.onTouch(this, event);
	}

	public void updateCollapseState() {
		final Rect r = new Rect();
		this.getGlobalVisibleRect(r);
		final int listViewCurrentHeight = r.bottom - r.top;
		// Acts only when the visible height is below maxHeight: maxHeight 600 and visible 300 give
		// rate 0.5, so each row gets alpha 250 - 77.5 = 172.5, and setPosition(i, 0.5) pushes even
		// and odd rows to opposite sides.
		if (listViewCurrentHeight < maxHeight) {
			float rate = 1 - listViewCurrentHeight * 1.0f / maxHeight;

			for (int i = 0; i < getChildCount(); i++) {
				final PopularItemView child = (PopularItemView) getChildAt(i);
				child.getTextView().setPosition(i, rate);
				child.getTextView().setAlpha(250 - 155 * rate);
			}
		} else {
			return;
		}
	}

	public void updateChildAlpha() {
		final Rect locOnScreen = new Rect();
		this.getGlobalVisibleRect(locOnScreen);
		final int filterHeight = locOnScreen.bottom;
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			final PopularItemView child = (PopularItemView) getChildAt(i);
			// Clears any sideways offset left by updateCollapseState before the fade is
			// recomputed.
			child.getTextView().setPosition(0, 0);

			rect.set(0, 0, child.getWidth(),
					child.getHeight());
			getChildVisibleRect(child, rect, null);

			float alpha = 0;
			// With a nonzero offsetY the distance is measured against maxHeight instead of the
			// current visible height; both half-heights use int division.
			if (offsetY != 0){
				alpha = computeAlphaFactor(rect.top - locOnScreen.top + offsetY - filterHeight, maxHeight / 2 - rect.height() / 2);
			}else{
				alpha = computeAlphaFactor(rect.top - locOnScreen.top, locOnScreen.height() / 2  - rect.height() / 2);
			}

			// A factor of 0.2 to 1.2 maps to 131 to 286; PopularTextView.setAlpha caps this at
			// 255, so rows near the middle all reach full alpha.
			child.getTextView().setAlpha(((int) (100 + 155 * alpha)));

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Ignores the parent's height spec: a 1920 px tall display gives exactly 704 px.
		final int height = (int) (dm.heightPixels * 1.1 / 3);

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
