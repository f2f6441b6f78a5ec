/*
 * Animates PullToRefreshBase's vertical scroll from one offset to another over 190 ms, easing in
 * and out and pushing each frame through updateScrollPosition. It reposts itself on the handler
 * about every 16 ms until it lands on the target or stop is called.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 滑动
 */
final class ScrollRunnable implements Runnable {

	/** 滑动的时间长度 */
	static final int ANIMATION_DURATION_MS = 190;

	/** 每帧的间隔 */
	static final int ANIMATION_FPS = 1000 / 60;

	private final Interpolator interpolator;

	private final int targetY;

	private final int startY;

	private final Handler handler;

	private boolean running;

	private long startTime;

	private int currentY;

	/** 下拉刷新及等待过渡面板 */
	final PullToRefreshBase pullView;

	/**
	 * 构造方法
	 */
	public ScrollRunnable(final PullToRefreshBase pullView, final Handler handler, final int fromY, final int toY) {
		this.pullView = pullView;
		running = true;
		startTime = -1;
		currentY = -1;
		this.handler = handler;
		startY = fromY;
		targetY = toY;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * 在滑动中
	 */
	@Override
	public void run() {
		// The first run only records the start time, so movement begins one frame later.
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Progress runs from 0 to 1000; from 0 to -60, at 95 ms progress is 500, easing gives
			// 0.5, and currentY is -30.
			long newTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;
			newTime = Math.max(Math.min(newTime, 1000), 0);
			final int distance = Math.round((startY - targetY)
					* interpolator.getInterpolation(newTime / 1000f));
			currentY = startY - distance;
			pullView.updateScrollPosition(currentY);
		}
		// From 190 ms on, easing returns 1 and currentY equals targetY exactly, which ends the
		// loop.
		if (running && targetY != currentY) {
			handler.postDelayed(this, ANIMATION_FPS);
		}
	}

	/**
	 * @descrpition 停止滑动
	 */
	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}
}
