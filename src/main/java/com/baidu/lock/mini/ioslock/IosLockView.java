package com.baidu.lock.mini.ioslock;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bd.android.mobolauncher.R;

import com.baidu.lock.mini.manager.LockWindowManager;

/**
 * iOS风格锁屏：一页的IosLockPager，页上是时间日期(IosLockDateView)和底部的滑动解锁条。
 * Dragging the knob to the end of its track, or swiping the page far enough to the right, unlocks;
 * a shorter slide springs back.
 */
public class IosLockView extends FrameLayout implements PagerListener {

	private IosLockDateView dateView;
	private View slideTrack;
	private View slideIcon;

	/**
	 * Counts in mirrored x, so that a drag to the right takes x below startX and the knob follows
	 * the finger.
	 */
	private final IosLockSlider slider = new IosLockSlider(this);

	private IosLockCallback lockCallback;

	public IosLockView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.hwsl_ios_lock_view, this, true);
		IosLockPager pager = (IosLockPager) findViewById(R.id.hwsl_ios_lock_pager);
		dateView = (IosLockDateView) findViewById(R.id.hwsl_ios_lock_date_view);
		slideTrack = findViewById(R.id.hwsl_ios_lock_slide_track);
		slideIcon = findViewById(R.id.hwsl_ios_lock_slide_icon);
		pager.setPageListener(this);
	}

	/**
	 * A floating view sits in a translucent window of its own (LockWindowManager), so it paints
	 * its own background; in an activity the window's wallpaper shows through.
	 */
	public void setFloating(boolean floating) {
		setBackgroundResource(floating ? R.color.hwsl_ios_lock_bg : 0);
	}

	/**
	 * Same as setFloating(!inActivity).
	 */
	public void setInActivity(boolean inActivity) {
		setFloating(!inActivity);
	}

	public void setIosLockCallback(IosLockCallback callback) {
		lockCallback = callback;
	}

	/**
	 * 时间日期从左侧滑入；已在进行时不重复开始
	 */
	public void startLockAnimation() {
		dateView.startEntranceAnimation();
	}

	/**
	 * Rewinds the entrance so the next startLockAnimation plays it from the start.
	 */
	public void initAnimation() {
		dateView.cancelAnimations();
	}

	/**
	 * 屏幕关闭时隐藏，待下次resume再显示
	 */
	public void hide() {
		setVisibility(View.GONE);
		initAnimation();
	}

	/**
	 * Shows the lock again, unless a call or alarm screen is up, and plays the entrance.
	 */
	public void resume() {
		refresh();
		startLockAnimation();
	}

	/**
	 * Steps aside while a call or an alarm screen is up, and shows again once it is gone.
	 */
	public void refresh() {
		LockWindowManager.stepAsideIfCovered(this);
	}

	private void unlock() {
		if (lockCallback != null) {
			lockCallback.onSlideComplete();
		}
	}

	/**
	 * A press on the knob is taken from the pager, so the drag moves the knob, not the page.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect knob = new Rect();
			slideIcon.getDrawingRect(knob);
			offsetDescendantRectToMyCoords(slideIcon, knob);
			if (knob.contains((int) ev.getX(), (int) ev.getY())) {
				slider.startX = -(int) ev.getX();
				slider.offsetX = 0;
				slider.horizontalDrag = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Released with the knob's right edge at the end of the track unlocks; released earlier, the
	 * knob goes back to where it started.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slider.horizontalDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				slider.moveView(slideIcon, -(int) ev.getX(), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean atEnd = ev.getAction() == MotionEvent.ACTION_UP
						&& slideIcon.getRight() >= slideTrack.getWidth() - slideTrack.getPaddingRight();
				// Moving to the start point undoes the whole drag.
				slider.moveView(slideIcon, slider.startX, 0);
				slider.horizontalDrag = false;
				if (atEnd) {
					unlock();
				}
				break;
		}
		return true;
	}

	@Override
	public void onScrolled(int scrollx) {
	}

	/**
	 * A long swipe of the page to the right unlocks too.
	 */
	@Override
	public void onEdgeSwipe() {
		unlock();
	}

	@Override
	public void onPageSelected(View page, int index) {
	}

	@Override
	public void onPageSettled(View page, int index) {
	}
}
