/*
 * Lazily built singleton over the private "lock_settings" preferences. It is bound to the
 * application context of whichever context first reaches getInstance, and later contexts are
 * ignored. getLockItem assembles the current lock resource from three string keys, each empty when
 * unset. isLockScreenOpen instead reads a second preferences file on every call.
 */
package com.baidu.lock.mini.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.lock.mini.lockview.MiniLockItem;

public class LockPreferences {
	private static LockPreferences instance;
	private Context appContext;
	private SharedPreferences lockPrefs;
	private SharedPreferences.Editor lockEditor;
	private SharedPreferences flashPrefs;
	

	private LockPreferences(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
		lockPrefs = appContext.getSharedPreferences("lock_settings", Context.MODE_PRIVATE);
		lockEditor = lockPrefs.edit();
	}

	public static LockPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new LockPreferences(context);
		}

		return instance;
	}

	public String getLockString(String key, String defaultValue) {
		return lockPrefs.getString(key, defaultValue);
	}

	public MiniLockItem getLockItem() {
		MiniLockItem item = new MiniLockItem();
		item.setResId(getLockString("lock_res_id", ""));
		item.setResName(getLockString("lock_res_name", ""));
		item.setResPath(getLockString("lock_res_path", ""));
		return item;
	}

	/**
	 * Ignores stored settings and returns true, so every caller that branches on it takes its
	 * enabled branch.
	 */
	public boolean isLockEnabled() {
		return true;
	}
	
	
	public boolean isLockScreenOpen() {
	    // With Context.MODE_MULTI_PROCESS the file is reloaded to pick up writes from
	    // other processes. The value is true when the key was never written.
	    flashPrefs = appContext.getSharedPreferences("flashSOsp", Context.MODE_MULTI_PROCESS);

	    return flashPrefs.getBoolean("key_isopen_locksceen", true);
	 }
}
