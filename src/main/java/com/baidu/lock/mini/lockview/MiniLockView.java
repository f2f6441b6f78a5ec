package com.baidu.lock.mini.lockview;

import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.bd.android.mobolauncher.R;

import com.baidu.lock.mini.manager.LockWindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxInfo;

/**
 * 引擎锁屏view：承载引擎的GL视图，引擎通知解锁时回调LockVisibilityListener.onOpen
 */
public class MiniLockView extends FrameLayout implements Cocos2dxInfo {

	/**
	 * Set when the engine is missing and the iOS lock is shown in its place; it stays set for the
	 * process.
	 */
	public static boolean fallbackToIosLock = false;

	/**
	 * The chosen lock item still has to be handed to the engine. Cleared once it is, set again
	 * when the engine turns it down.
	 */
	public static boolean sLockShowing = true;

	/**
	 * The engine's surface, one a process; MiniLockMiuiActivity shows the same one.
	 */
	public static Cocos2dxGLSurfaceView lockView;

	/**
	 * Views made from now on go to a window of their own (LockWindowManager) instead of an
	 * activity, so the surface is put over that translucent window.
	 */
	private static boolean floating = false;

	/**
	 * Set once the engine reports the lock loaded; the battery receiver drops broadcasts until
	 * then.
	 */
	boolean viewLoaded = false;

	private LockVisibilityListener visibilityListener;
	private MiniLockViewBatteryReceiver batteryReceiver;

	public MiniLockView(Context context, MiniLockItem item) {
		this(context, item, -1, -1);
	}

	/**
	 * x and y are the point the lock was started from (-1 for none); the lock grows out of it.
	 */
	public MiniLockView(Context context, MiniLockItem item, int x, int y) {
		super(context);
		LockEngine.initPackageInfo(context);
		lockView = createView(context);
		addView(lockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Cocos2dxGLSurfaceView.lockInfo = this;

		// 把当前锁屏交给引擎
		LockEngine.updateItem(context, item);
		sLockShowing = false;

		if (x >= 0 && y >= 0) {
			ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f,
					Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
			grow.setDuration(300);
			startAnimation(grow);
		}
	}

	public static void setFloating(boolean isFloating) {
		floating = isFloating;
	}

	/**
	 * 创建引擎GL视图，id为lock_glserface_view_id，MiniLockMiuiActivity按此id查找
	 */
	public static Cocos2dxGLSurfaceView createView(Context context) {
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(context);
		view.setId(R.id.lock_glserface_view_id);
		view.setZOrderOnTop(floating);
		return view;
	}

	public void setLockVisibilityListener(LockVisibilityListener listener) {
		visibilityListener = listener;
	}

	/**
	 * Steps aside while a call or an alarm screen is up, and shows again once it is gone.
	 */
	public void refresh() {
		LockWindowManager.stepAsideIfCovered(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (batteryReceiver != null) {
			getContext().unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
	}

	@Override
	public boolean glviewOnTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean glviewOnKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public String CurrentString(String name, String text) {
		return null;
	}

	@Override
	public void viewLoadFail() {
	}

	/**
	 * ACTION_BATTERY_CHANGED is sticky, so the current level reaches the engine at registration.
	 */
	@Override
	public void viewLoadSuccess() {
		viewLoaded = true;
		if (batteryReceiver == null) {
			batteryReceiver = new MiniLockViewBatteryReceiver(this);
			getContext().registerReceiver(batteryReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}

	/**
	 * 引擎通知：100及299-305表示解锁，关闭引擎动画并回调onOpen
	 */
	@Override
	public void engineInfo(int code) {
		if (code == 100 || (code >= 299 && code <= 305)) {
			LockEngine.turnViewOff();
			if (visibilityListener != null) {
				visibilityListener.onOpen();
			}
		}
	}

	@Override
	public void editerInfo(String fileName, String inputText) {
	}
}
