/*
 * Shows two pages side by side: child 0, a fixed-width menu, sits left of the origin, and child 1
 * fills the view from x = 0. Scroll 0 therefore shows page 1, the starting page, and scroll
 * -menuWidth shows page 0. Drags past the touch slop are intercepted and scroll the view directly;
 * on release the Scroller animates to a flung or nearest page, and computeScroll commits
 * currentPage once the animation finishes.
 */
package com.nd.hilauncherdev.personalize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 壁纸界面或主题界面
 */
public class SlideMenu extends ViewGroup {

	private Scroller scroller;
	private int currentPage = 1;
	private int touchSlop;
	private boolean disabled;
	private boolean longPressPending;
	/**
	 * Holds the target of the running snap, or -1; currentPage changes only when computeScroll
	 * sees the scroller finish.
	 */
	private int pendingPage = -1;
	// 本体状态(1拖动/0)
	public int state = 0;
	private float downX;
	private float downY;
	private VelocityTracker velocityTracker;

	public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measurePages(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * Needs children 0 and 1: the left one is measured exactly at its layout width in pixels, and
	 * the right one with this view's own specs.
	 */
	public void measurePages(int widthMeasureSpec, int heightMeasureSpec) {
		final View leftView = getChildAt(0);
		int w = leftView.getLayoutParams().width;
		leftView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				heightMeasureSpec);
		final View rightView = getChildAt(1);
		rightView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 2) {
			final View leftView = getChildAt(0);
			leftView.layout(-leftView.getMeasuredWidth(), 0, 0,
					leftView.getMeasuredHeight());
			final View rightView = getChildAt(1);
			rightView.layout(0, 0, rightView.getMeasuredWidth(),
					rightView.getMeasuredHeight());
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Clickable children consume the touch stream themselves, so this view receives a drag
			// only by intercepting it.
			child.setFocusable(true);
			child.setClickable(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (disabled)
			return true;
		final int action = event.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (state != 0)) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			longPressPending = true;
			/*
			 * 滚动器是否已经完成当前滚动
			 */
			boolean isFinish = scroller.isFinished();
			// Touching while a snap is still running sets state 1, so the page is caught and
			// dragged at once.
			this.state = isFinish ? 0 : 1;

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			disableChildrenDrawingCache();
			state = 0;
			longPressPending = false;
			break;
		// 正在移动
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - downX);
			final int yDiff = (int) Math.abs(y - downY);
			final int touchSlop = this.touchSlop;
			boolean xMoved = xDiff > touchSlop;
			boolean yMoved = yDiff > touchSlop;
			if (xMoved || yMoved) {
				if (xMoved) {
					// 水平方向
					this.state = 1;
					enableChildrenDrawingCache();
				}
				// Movement past the slop in either direction cancels a pending long press on the
				// current page, but only horizontal movement starts a drag.
				if (longPressPending) {
					longPressPending = false;
					getChildAt(currentPage).cancelLongPress();
				}
			}
			break;

		}
		return state != 0;
	}

	void enableChildrenDrawingCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(true);
		}
	}

	void disableChildrenDrawingCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View layout = getChildAt(i);
			layout.setDrawingCacheEnabled(false);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (disabled)
			return true;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = x;
			break;
		case MotionEvent.ACTION_UP:
			if (state == 1) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				// Velocity is in pixels per second. A rightward fling above 1000 opens page 0 from
				// page 1, a leftward one below -1000 returns to page 1, and anything else snaps to
				// the nearest page.
				int velocityX = (int) velocityTracker.getXVelocity();
				// 左
				if (velocityX > 1000 && currentPage == 1) {
					snapToPage(0);
				} else if (velocityX < -1000 && currentPage == 0) {
					snapToPage(1);
				} else {
					snapToNearestPage();
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			this.state = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			/*
			 * 屏幕左右移动
			 */
			if (state == 1) {
				/*
				 * 当前水平方向上拖动距离
				 */
				int deltaX = (int) (downX - x);
				// 新的触屏点
				downX = x;
				// Leftward scrolling is allowed only while it stays within -leftWidth; a step that
				// would pass that limit is dropped whole rather than clamped.
				if (deltaX < 0) {
					/*
					 * 不超出左侧页面的宽度
					 */
					int rightEdge = -getChildAt(0).getWidth();
					if (this.getScrollX() + deltaX >= rightEdge) {
						scrollBy(deltaX, 0);
					}
				} else if (deltaX > 0) {
					/*
					 * 不超出最后一页的右边缘
					 */
					final int availableToScroll = getChildAt(
							getChildCount() - 1).getRight()
							- this.getScrollX() - getWidth();
					// availableToScroll is how far the last child's right edge lies beyond the
					// view, so rightward scrolling stops once page 1 fills the view.
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			this.state = 0;
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		/*
		 * 如果返回true，表示动画还没有结束 因为前面startScroll，所以只有在startScroll完成
		 */
		if (scroller.computeScrollOffset()) {
			// 产生了动画效果
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
		} else if (pendingPage != -1) {
			// Runs once after the scroll ends: it commits the clamped pending page, clears it and
			// turns the drawing caches off.
			currentPage = Math.max(0,
					Math.min(pendingPage, getChildCount() - 1));
			pendingPage = -1;
			disableChildrenDrawingCache();
		}

	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Invalidating on every scroll keeps the draw pass, and with it computeScroll, running on
		// each frame of a snap.
		postInvalidate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		final int scrollX = getScrollX();
		super.dispatchDraw(canvas);
		canvas.translate(scrollX, 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#dispatchUnhandledMove(android.view.View, int)
	 */
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (direction == FOCUS_LEFT) {
			if (getCurrentPage() > 0) {
				snapToPage(getCurrentPage() - 1);
				return true;
			}
		} else if (direction == FOCUS_RIGHT) {
			if (getCurrentPage() < getChildCount() - 1) {
				snapToPage(getCurrentPage() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	protected void snapToPage(int whichPage) {
		enableChildrenDrawingCache();
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		final boolean changingPages = whichPage != currentPage;
		pendingPage = whichPage;
		// 视图中的那个view拥有焦点
		final View focusedChild = getFocusedChild();
		// Focus is cleared from the page being left so it does not stay on a view that scrolls
		// out.
		if (focusedChild != null && changingPages
				&& focusedChild == getChildAt(currentPage)) {
			focusedChild.clearFocus();
		}
		// Page 0 maps to scroll -leftWidth and page 1 to 0. The duration is 2 ms per pixel, so 600
		// px takes 1200 ms.
		final int newX = (whichPage - 1) * getChildAt(0).getWidth();
		final int delta = newX - getScrollX();
		final int v = Math.abs(delta);
		scroller.startScroll(getScrollX(), 0, delta, 0, v * 2);
		invalidate();
	}

	protected void snapToNearestPage() {
		if (getScrollX() != 0) {
			int width = getChildAt(0).getWidth();
			// Rounds to the nearer page: with width 600, scroll -200 gives 700 / 600 = 1 and
			// scroll -400 gives 500 / 600 = 0. At scroll 0 page 1 is already in place, so no snap
			// starts.
			final int whichPage = (getScrollX() + width + width / 2) / width;
			snapToPage(whichPage);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

}
