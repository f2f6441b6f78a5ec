/*
 * Reads the current call state on each phone-state broadcast. Ringing while the lock shows marks
 * resumeAfterCall and refreshes the views. Off-hook only refreshes the views. Idle restarts the
 * locker once when resumeAfterCall is marked.
 */
package com.baidu.lock.mini.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

class PhoneStateReceiver extends BroadcastReceiver {
	final MiniLockService service;

	PhoneStateReceiver(MiniLockService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MiniLockService", "PhoneReceiver=begin");

		TelephonyManager telePhonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		int state = telePhonyManager.getCallState();
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.d("MiniLockService", "PhoneReceiver=CALL_STATE_IDLE");
			if (LockWindowManager.resumeAfterCall) {
				LockHelper.startLocker();
				// Cleared after the restart so a second idle broadcast does not relaunch the lock.
				LockWindowManager.resumeAfterCall = false;
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Log.d("MiniLockService", "PhoneReceiver=CALL_STATE_RINGING");
			if (LockWindowManager.isLockShowing()) {
				LockWindowManager.resumeAfterCall = true;
				LockWindowManager.refreshLockViews();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.d("MiniLockService", "PhoneReceiver=CALL_STATE_OFFHOOK");
			if (LockWindowManager.isLockShowing()) {
				LockWindowManager.refreshLockViews();
			}
			break;
		}
	}
}
