/*
 * On any message, refreshes the lock views and then stops the monitor service that posted it.
 */
package com.baidu.lock.mini.manager;

import android.os.Handler;
import android.os.Message;

class MonitorHandler extends Handler {
	final MiniLockTaskTopMonitorService service;

	MonitorHandler(MiniLockTaskTopMonitorService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		LockWindowManager.refreshLockViews();
		service.stopSelf();
	}
}
