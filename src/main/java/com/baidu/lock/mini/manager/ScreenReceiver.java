/*
 * Drives the lock from screen events while the lock switch is on. Screen off disables the keyguard
 * and hides the iOS-style view, and both screen on and screen off start the locker unless a call
 * is ringing, off-hook or on screen. Screen on also marks the lock to return after a call and
 * resumes the iOS-style view. An alarm on top refreshes the views, and each screen action is
 * passed to LockEngine.
 */
package com.baidu.lock.mini.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.lock.mini.lockview.LockEngine;
import com.baidu.lock.mini.lockview.MiniLockMiuiActivity;
import com.baidu.lock.mini.util.AlarmTaskChecker;
import com.baidu.lock.mini.util.KeyguardLocker;

class ScreenReceiver extends BroadcastReceiver {
	final MiniLockService service;

	ScreenReceiver(MiniLockService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action_name = intent.getAction();
		Log.e("MiniLockService",
				"LockSDK\u3000MiniLockService action ---> "
						+ intent.getAction());
		boolean lockSwitch = LockPreferences.getInstance(context)
				.isLockScreenOpen();
		Log.d("MiniLockService", "LockSwitch-->" + lockSwitch);
		// Every action, including "action_update_lock", is ignored while the switch is off.
		if (!lockSwitch) {
			return;
		}
		
		
		TelephonyManager telePhonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (Intent.ACTION_SCREEN_OFF.equals(action_name)) {
			if (!LockHelper.shouldShowLocker(service
					.getApplicationContext())) {
				KeyguardLocker.getInstance(service)
						.disableKeyguard2();
			}
			LockWindowManager.hideIosLockView();
		}

		if (Intent.ACTION_SCREEN_ON.equals(action_name)
				|| Intent.ACTION_SCREEN_OFF.equals(action_name)) {
			Log.d("MiniLockService", "ScreenReceiver=getCallState");

			int state = telePhonyManager.getCallState();

			boolean isNeedAddLock = true;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.d("MiniLockService",
						"ScreenReceiver=CALL_STATE_IDLE");
				isNeedAddLock = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.d("MiniLockService",
						"ScreenReceiver=CALL_STATE_RINGING");
				isNeedAddLock = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.d("MiniLockService",
						"ScreenReceiver=CALL_STATE_OFFHOOK");
				isNeedAddLock = false;
				break;
			}

			// Example: screen off during an off-hook call leaves isNeedAddLock false, so no locker
			// starts. PhoneStateReceiver restarts it at idle only if resumeAfterCall was set.
			if (isNeedAddLock) {
				isNeedAddLock = !MiniLockService.isCallOnTop(context);
			}

			if (Intent.ACTION_SCREEN_ON.equals(action_name)) {

				if (state == TelephonyManager.CALL_STATE_RINGING
						|| MiniLockService.isCallOnTop(context)) {
					Log.d("MiniLockService",
							"ACTION_SCREEN_ON-->isCallOnTopActivy");
					if (LockWindowManager.isLockShowing()) {
						Log.d("MiniLockService",
								"ACTION_SCREEN_ON-->isCallOnTopActivy  1");
						LockWindowManager.resumeAfterCall = true;
						LockWindowManager.refreshLockViews();
					}
				}
				
				// Runs on every screen-on; with no view yet it only records a pending resume.
				LockWindowManager.resumeIosLockView();
			}

			if (isNeedAddLock) {
				Log.d("MiniLockService",
						"startLocker-->ACTION_SCREEN_OFF startLocker");
				boolean lockSwitch2 = LockPreferences.getInstance(context).isLockEnabled();
				String brandStr = LockHelper.getBrandName();
				Boolean hardwareSupport = LockEngine.isSupported();
				
				// isLockEnabled returns true, so this branch is not taken and
				// LockHelper.startLocker runs instead.
				if ("Xiaomi".equalsIgnoreCase(brandStr) &&
						 !lockSwitch2 && hardwareSupport) {
					
					if (!MiniLockMiuiActivity.sVisible) {
						Intent i = new Intent(LockHelper.getContext(),
								MiniLockMiuiActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						LockHelper.getContext().startActivity(i);
					}
				} else {
					LockHelper.startLocker();
				}
			}

			// Runs for screen on and screen off alike, whether or not a locker was started.
			if (AlarmTaskChecker.isAlarmOnTop(context)) {
				LockWindowManager.refreshLockViews();
			}
			
			LockEngine.onScreenAction(action_name);

		} else if ("action_update_lock".equals(action_name)) {
			Log.e("MiniLockService", action_name);
		}
	}
}
