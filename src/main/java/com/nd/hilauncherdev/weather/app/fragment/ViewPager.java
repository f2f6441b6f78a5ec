package com.nd.hilauncherdev.weather.app.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** 
 * A view pager holds a horizontal row of items 
 * and allows the user to swipe left and right to switch between them. 
 */  
public class ViewPager extends ViewGroup implements TouchLockListener {

	private Scroller scroller;

	// The current item we are displaying.
	private int currentItem;
	// The pending item we are about to display, or -1.
	private int pendingItem = -1;
	// The last known mouse movement, if we are dragging.
	private float lastMotionX, lastMotionY;
	// The velocity tracker for swipes.
	private VelocityTracker velocityTracker;
	// The scroll state of this pager.
	private int touchState = 0;
	// The minimum distance for a movement to be considered a drag.
	private int touchSlop;
	// used to indicate whether this view is currently displaying the
	// first layout or not.
	private boolean firstLayout = true;

	private PageChangeListener onPageChangeListener;
	private OverscrollListener overscrollListener;
	private ScrollListener scrollListener;
	private TouchLockListener touchLockListener;
	
	private boolean touchLocked = false;
	private boolean lockAllDirections = false;
	private int lockPageCount = 0;
	private int lockPageIndex = 0;
	
	public ViewPager(Context context) {
		super(context);
		init(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		
		/* Measure each child at the same width and height as ourselves. */
		final int childcount = getChildCount();
		for (int i = 0; i < childcount; i++) {
			// Every child gets the pager's own specs, so each page is as wide as the pager. Page
			// math below relies on page i starting at i * width.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Positions the scroll only on the first measure, so later measures do not undo user
		// scrolling.
		if (firstLayout) {
			/* Set the scroll position to the currently pending item, if there is one.
			 * Otherwise, set the scroll position to the middle item. */
			if (pendingItem == -1 || pendingItem < 0
					|| pendingItem >= getChildCount()) {
				// With 5 children this scrolls to (5 - 1) / 2 = 2, that is 2 * width.
				currentItem = (getChildCount() - 1) / 2;
				scrollTo(currentItem * width, 0);
			} else {
				currentItem = pendingItem;
				scrollTo(pendingItem * width, 0);
			}

			firstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		/* Layout each child to the right of its left sibling. */
		int left = 0;
		int childcount = getChildCount();
		for (int i = 0; i < childcount; i++) {
			View v = getChildAt(i);
			// A GONE child takes no slot, so the children after it move left by one width.
			if (v.getVisibility() != View.GONE) {
				int width = v.getMeasuredWidth();
				v.layout(left, 0, left + width, v.getMeasuredHeight());
				left += width;
			}
		}
	}

	/**
	 * Snaps to the nearest page.
	 */
	public void snapToNearestPage() {
		int screenWidth = getWidth();
		// Rounds to the nearest page. With width 1080 and scrollX 1700: (1700 + 540) / 1080 = 2.
		int newPage = (getScrollX() + screenWidth / 2) / screenWidth;
		setCurrentItem(newPage);
	}

	/**
	 * Sets the current item we are displaying.
	 */
	public void setCurrentItem(int item) {
		// A request past the last page reports an overscroll before it is clamped.
		if (item >= getChildCount() && overscrollListener != null) {
			overscrollListener.onOverscroll();
		}
		
		// Clamps to 0..count-1. With no children this gives 0.
		item = Math.max(0, Math.min(item, getChildCount() - 1));
		// Duration is 2 ms per pixel, capped at 500. A 200 px move takes 400 ms; a 300 px move
		// would take 600 but is capped at 500.
		if (getScrollX() != (getWidth() * item)) {
			/* set duration [distance*2 ms] and no more than 500ms */
			int duration = Math.abs(getWidth() * item - getScrollX()) * 2;
			duration = (duration > 500) ? 500 : duration;
			scroller.startScroll(getScrollX(), 0, getWidth() * item - getScrollX(), 0, duration);
			// currentItem changes when the animation starts. onPageSelected fires from
			// computeScroll only once the scroller finishes.
			currentItem = item;
			invalidate();
		} else if (currentItem != item) {
			currentItem = item;
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(currentItem);
			}
		}
	}

	/**
	 * Jump to the specified item without any scrolling animation.
	 */
	public void jumpToItem(int item) {
		// Same clamp as setCurrentItem, but it reports no overscroll and notifies the listener at
		// once.
		item = Math.max(0, Math.min(item, getChildCount() - 1));
		currentItem = item;

		scrollTo(getWidth() * item, 0);

		if (onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(currentItem);
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each redraw. Every step posts another invalidate until the scroller reports it
		// is done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			
			if (scrollListener != null) {
				scrollListener.onScrollChanged(getScrollX());
			}
			
			if (scroller.isFinished() && onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(currentItem);
			}	
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The tracker is created here and released on ACTION_UP or ACTION_CANCEL, so each gesture
		// measures only its own motion.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// If being flinged and user touches, stop the fling. isFinished will be false if being
			// flinged.
			if (!scroller.isFinished()) {
				// A touch during a fling stops it at the current offset.
				scroller.abortAnimation();
			}

			// Remember where the motion event started
			lastMotionX = x;
			lastMotionY = y;
			
			if (scrollListener != null) {
				scrollListener.onScrollChanged(getScrollX());
			}
			
			break;

		case MotionEvent.ACTION_MOVE:
			// Scroll to follow the motion event
			final int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			lastMotionY = y;

			// Drags beyond the first or last page are clamped, with no rubber-band effect.
			final int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
			final int targetScrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
			if (targetScrollX == getScrollX()) {
				// Do not scroll
			} else {
				scrollTo(targetScrollX, 0);
				if (scrollListener != null) {
					scrollListener.onScrollChanged(getScrollX());
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			final int initialVelocity = (int) velocityTracker.getXVelocity();
			

			// Velocity is in pixels per second. A fling faster than 600 in either direction moves
			// one page; anything slower settles on the nearest page.
			if (initialVelocity > 600 && currentItem > 0) {
				// Fling hard enough to move left
				setCurrentItem(currentItem - 1);
			} else if (initialVelocity < -600 && currentItem < getChildCount() - 1) {
				// Fling hard enough to move right
				setCurrentItem(currentItem + 1);
			} else {
				snapToNearestPage();
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;

		case MotionEvent.ACTION_CANCEL:
			snapToNearestPage();
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = 0;
			break;
		}

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean result = true;

		// Once a drag has started and no lock is set, moves are taken without checking again.
		if ((action != MotionEvent.ACTION_MOVE) || (touchState == 0) || touchLocked) {
			final float x = ev.getX();
			final float y = ev.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = x;
				lastMotionY = y;
				// 重置触摸锁
				this.resetTouchLock();
				if (touchLockListener != null)
					touchLockListener.setTouchLock(true, false, this.getChildCount(), this.currentItem);
				// A touch while the scroller is still animating counts as a drag at once.
				touchState = scroller.isFinished() ? 0 : 1;
				break;

			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(lastMotionX - x);
				final int yDiff = (int) Math.abs(lastMotionY - y);

				// A drag needs horizontal movement past touchSlop while vertical movement stays
				// under it.
				if (xDiff > touchSlop && yDiff < touchSlop && xDiff > yDiff) {
					touchState = 1;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			}

			result = touchState != 0;

			if (result) {
				final int deltaX = (int) (lastMotionX - x);
				
				// When there is touch locked
				if (touchLocked && Math.abs(deltaX) > touchSlop) {
					// Under an all-direction lock the move goes to the children. Otherwise the
					// pager keeps it only when it points past the edge: a right-swipe on the first
					// page or a left-swipe on the last.
					if (lockAllDirections)
						result = false;
					else if ((deltaX < 0 && lockPageIndex != 0)
							|| (deltaX > 0 && lockPageIndex != lockPageCount - 1))
						result = false;
				}
			}
		}

		return result;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the page change listener for this view pager.
	 */
	public void setOnPageChangeListener(PageChangeListener listener) {
		onPageChangeListener = listener;
	}
	
	/**
	 * Sets the touch lock state; ignored when the page index is out of range.
	 */
	@Override
	public void setTouchLock(boolean activated, boolean isLockAllDirection, int pageCount, int pageIndex) {
		if (pageCount > 0 && pageIndex >= 0 && pageIndex < pageCount) {
			touchLocked = activated;
			lockAllDirections = isLockAllDirection;
			lockPageCount = pageCount;
			lockPageIndex = pageIndex;
		}
	}
	
	/**
	 * Clears the touch lock state.
	 */
	public void resetTouchLock() {
		// Called on every ACTION_DOWN seen by onInterceptTouchEvent.
		touchLocked = false;
		lockAllDirections = false;
		lockPageCount = 0;
		lockPageIndex = 0;
	}
	
	/**
	 * Sets the scroll listener for this view pager.
	 */
	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}
}
