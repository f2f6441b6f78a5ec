/*
 * Wraps one KeyguardLock, made once per process from the application context, that switches the
 * system lock screen off and back on.
 */
package com.baidu.lock.mini.util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 系统锁屏的关闭与恢复。One instance a process, bound to the application context.
 */
public class KeyguardLocker {

	private static KeyguardLocker instance;

	private final KeyguardManager.KeyguardLock keyguardLock;

	private KeyguardLocker(Context context) {
		KeyguardManager km = (KeyguardManager) context.getApplicationContext()
				.getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock("MiniLock");
	}

	public static synchronized KeyguardLocker getInstance(Context context) {
		// Because the method is synchronized, concurrent first calls still create only one
		// instance; the contexts passed on later calls are never used.
		if (instance == null) {
			instance = new KeyguardLocker(context);
		}
		return instance;
	}

	/**
	 * 关闭系统锁屏，由本应用的锁屏代替
	 */
	public void disableKeyguard2() {
		keyguardLock.disableKeyguard();
	}

	/**
	 * 恢复系统锁屏
	 */
	public void restoreKeyguard() {
		keyguardLock.reenableKeyguard();
	}
}
