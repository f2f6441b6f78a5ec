/*
 * Shows the lock screen as overlay windows above the system keyguard, holding at most one floating
 * MiniLockView and one IosLockView in static fields shared by the service, receivers and monitor.
 * launchLocker records the application context and starts a lock activity, and the show methods
 * read that context, so it must have run first. Each view is added once with the shared layout
 * params and removed by its own unlock callback, which clears lockShowing and finishes the current
 * lock activity. A resume requested before the iOS-style view exists is held until the view is
 * added.
 */
package com.baidu.lock.mini.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.baidu.lock.mini.ioslock.IosLockActivity;
import com.baidu.lock.mini.ioslock.IosLockCallback;
import com.baidu.lock.mini.ioslock.IosLockView;
import com.baidu.lock.mini.lockview.LockEngine;
import com.baidu.lock.mini.lockview.LockVisibilityListener;
import com.baidu.lock.mini.lockview.MiniLockItem;
import com.baidu.lock.mini.lockview.MiniLockScreenActivity;
import com.baidu.lock.mini.lockview.MiniLockView;
import com.baidu.lock.mini.util.AlarmTaskChecker;
import com.baidu.lock.mini.util.MiuiPermissionHelper;

public class LockWindowManager {
	private static WindowManager windowManager;
	private static MiniLockView defaultLockView;
	private static IosLockView iosLockView;
	private static Context appContext;
	private static boolean lockShowing = false;
	/**
	 * Built once and reused for both views; stepAsideIfCovered works on a copy, so this object
	 * stays as built.
	 */
	private static LayoutParams layoutParams;
	public static boolean resumeAfterCall = false;
	private static boolean pendingIosShow = false;

	private static void initWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	private static void initLayoutParams() {
		if (layoutParams == null) {
			layoutParams = new LayoutParams();
			// Full-screen overlay that shows and dismisses over the keyguard. FLAG_NOT_TOUCH_MODAL
			// passes outside touches on, and FLAG_LAYOUT_IN_SCREEN is added only from API 19 up.
			layoutParams.type = LayoutParams.TYPE_PHONE;
			layoutParams.format = PixelFormat.TRANSLUCENT;
			layoutParams.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			}
			layoutParams.flags |= LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| LayoutParams.FLAG_DISMISS_KEYGUARD
					| LayoutParams.FLAG_HARDWARE_ACCELERATED;
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.MATCH_PARENT;
		}
	}

	public static void launchLocker(Context context, MiniLockItem item,
			int clickX, int clickY) {
		appContext = context.getApplicationContext();
		// Example: on API 19, when permission settings cannot be opened, this opens
		// MiniLockScreenActivity. On API 21, or whenever the settings can be opened, it opens
		// IosLockActivity.
		if (!MiuiPermissionHelper.canOpenPermissionSettings(context)
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			MiniLockScreenActivity.showWithItem(context, item, clickX, clickY);
		} else {
			IosLockActivity.startLockActivity(context, item);
		}
		// Set as soon as the activity is requested, before any overlay view exists, so
		// refreshLockViews and the receivers treat the lock as showing from here on.
		lockShowing = true;
	}

	public static void showLocker(MiniLockItem item, int x, int y) {
		boolean lockSwitch = LockPreferences.getInstance(appContext)
				.isLockEnabled();
		// isLockEnabled returns true, so this always adds the iOS-style view; the else branch also
		// falls back to that view when the engine is unsupported.
		if (lockSwitch) {
			showIosLockView();
		} else {
			if (!LockEngine.isSupported()) {
				MiniLockView.fallbackToIosLock = true;
				showIosLockView();
			} else {
				showDefaultView(item, x, y);
			}
		}
	}

	public static void showDefaultView(MiniLockItem item, int x, int y) {
		initLayoutParams();
		initWindowManager(appContext);

		// An existing view is kept, so repeated calls add no second window; the static floating
		// flag is set before the view is constructed.
		if (defaultLockView == null) {
			MiniLockView.setFloating(true);
			defaultLockView = new MiniLockView(appContext, item, x, y);
			windowManager.addView(defaultLockView, layoutParams);
			defaultLockView.setLockVisibilityListener(new LockVisibilityListener() {

				@Override
				public void onOpen() {
					removeDefaultView();
				}

				@Override
				public void onClose() {
				}
			});
			Log.d("MiniLockFloatLockMgr", "showDefaultView");
		}
	}

	public static void showIosLockView() {
		initLayoutParams();
		initWindowManager(appContext);

		if (iosLockView == null) {
			iosLockView = new IosLockView(appContext);
			iosLockView.setFloating(true);
			windowManager.addView(iosLockView, layoutParams);
			iosLockView.setIosLockCallback(new IosLockCallback() {
				
				@Override
				public void onSlideComplete() {
					removeIosLockView();
				}
			});
			// Applies a resume that resumeIosLockView recorded while no view existed.
			if (pendingIosShow) {
				iosLockView.resume();
				pendingIosShow = false;
			}
			Log.d("MiniLockFloatLockMgr", "shoIosLockView");
		}
	}
	
	public static void hideIosLockView() {
		if (iosLockView != null) {
			iosLockView.hide();
		}
	}

	/**
	 * iosLockView 尚未创建时，记下待恢复，创建后再恢复显示
	 */
	public static void resumeIosLockView() {
		if (iosLockView != null) {
			pendingIosShow = false;
			iosLockView.resume();
		} else {
			pendingIosShow = true;
		}
	}

	public static void removeIosLockView() {
		// If removeView throws, the field keeps the view so a later call can try again. The
		// showing flag is still cleared, the unlock broadcast still goes out and the current lock
		// activity still finishes.
		if (windowManager != null && iosLockView != null) {
			try {
				windowManager.removeView(iosLockView);
				iosLockView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			lockShowing = false;
			Intent intent = new Intent("cn.com.nd.s.single.haiwai.UNLOCK");
			appContext.sendBroadcast(intent);
			MiniLockScreenActivity.finishCurrent();
		}
	}

	public static void refreshLockViews() {
		// Does nothing while no lock is marked showing, even if a view is still attached.
		if (isLockShowing()) {
			if (defaultLockView != null) {
				defaultLockView.refresh();
			}
			if (iosLockView != null) {
				iosLockView.refresh();
			}
		}
	}

	public static void removeDefaultView() {
		if (windowManager != null && defaultLockView != null) {
			try {
				windowManager.removeView(defaultLockView);
				defaultLockView = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			lockShowing = false;
			MiniLockScreenActivity.finishCurrent();
		}
	}

	public static boolean isLockShowing() {
		return lockShowing;
	}

	/**
	 * A call (ringing, answered, or its screen on top) or an alarm screen must stay usable, so
	 * while one is there the lock view is hidden and, in its own window, lets touches through.
	 * Once it is gone the view shows and takes touches again.
	 */
	public static void stepAsideIfCovered(View lockView) {
		Context context = lockView.getContext();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean covered = tm.getCallState() != TelephonyManager.CALL_STATE_IDLE
				|| MiniLockService.isCallOnTop(context)
				|| AlarmTaskChecker.isAlarmOnTop(context);
		lockView.setVisibility(covered ? View.GONE : View.VISIBLE);

		// Only a view in its own window has window flags, and they are updated only on a change.
		// A copy, since the shared layoutParams are used for the next addView as well.
		if (windowManager != null && lockView.getParent() != null
				&& lockView.getLayoutParams() instanceof LayoutParams) {
			LayoutParams lp = new LayoutParams();
			lp.copyFrom((LayoutParams) lockView.getLayoutParams());
			boolean touchable = (lp.flags & LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
			// Example: when covered with the flag clear, touchable is true and equals covered, so
			// XOR sets FLAG_NOT_TOUCHABLE. When uncovered with the flag set, touchable is false
			// and equals covered, so the flag is cleared.
			if (touchable == covered) {
				lp.flags ^= LayoutParams.FLAG_NOT_TOUCHABLE;
				windowManager.updateViewLayout(lockView, lp);
			}
		}
	}
}
