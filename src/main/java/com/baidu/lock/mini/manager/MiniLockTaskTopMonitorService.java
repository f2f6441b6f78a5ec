/*
 * Polls on a background thread every 200 ms whether an alarm screen is in front. On a hit it posts
 * to MonitorHandler, which refreshes the lock views and stops this service. onDestroy sets
 * stopped, so the loop ends within one more sleep, and the static instance lets stop() end the
 * service from outside.
 */
package com.baidu.lock.mini.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.lock.mini.util.AlarmTaskChecker;

public class MiniLockTaskTopMonitorService extends Service {
	private Thread monitorThread = null;
	volatile boolean stopped = false;
	/**
	 * Created during service construction on the main thread, so its messages are handled there.
	 */
	Handler handler = new MonitorHandler(this);
	private static Service instance = null;

	public static void start(Context context) {
		Intent i = new Intent(context, MiniLockTaskTopMonitorService.class);
		context.startService(i);
	}

	public static void stop(Context context) {
		if (instance != null) {
			instance.stopSelf();
			instance = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	private void startMonitor() {
		if (this.monitorThread != null) {
			this.monitorThread = null;
		}

		// 每 200ms 检查一次闹钟界面是否在前台
		this.monitorThread = new Thread() {
			public void run() {
				while (!stopped) {
					try {
						Thread.sleep(200L);

						if (AlarmTaskChecker.isAlarmOnTop(getApplicationContext())) {
							// Ticks continue until onDestroy sets stopped, so one alarm may post
							// several messages before the service ends.
							handler.sendEmptyMessage(0);
						}
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return;
				}
			}
		};
		this.monitorThread.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("MiniLockTaskTopMonitorService", "onCreate");
		instance = this;
		startMonitor();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("MiniLockTaskTopMonitorService", "onDestroy");
		stopped = true;
	}
}
