/*
 * Runs a recurring background check for launcher upgrades: each start re-arms a wake-up alarm that
 * restarts this same service about 18 hours later, then on a pooled thread asks whether the stored
 * upgrade-detection time is more than three days old and, if so, shows the update dialog and stops
 * the service.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.upgrade.UpdateDialogs;

/**
 * 启动器更新的后台定时检查，18小时进行一次检查
 * 
 */
public class SoftUpdateService extends Service {
	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 18小时检查一次
		final Intent i = new Intent();
		i.setClass(this, SoftUpdateService.class);
		// Request code 0 and an identical intent yield the same PendingIntent on every start, so
		// AlarmManager.set replaces the earlier alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		Time time = new Time();
		time.set(18 * 60 * 60 * 1000 + System.currentTimeMillis());
		long triggerAtTime = time.toMillis(true);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);

		ThreadPools.executeCached(new Runnable() {
			public void run() {
				if (isUpdateDue()) {
					startUpdate();
					stopSelf();
				}
			}
		});
	}

	/**
	 * 开始检查版本升级
	 */
	final void startUpdate() {
		UpdateDialogs.showUpdateDialog(this);
	}

	/**
	 * 判断是否需要更新
	 */
	final boolean isUpdateDue() {
		final long currentTime = System.currentTimeMillis();
		final long lastChecktTime = VersionInfoStore.getInstance()
				.getLastDetectUpgradeTime();
		// Three days is 259,200,000 ms, which still fits in int arithmetic; a detection time that
		// was never stored reads as 0, so the gap is the whole current epoch time and the check
		// counts as due.
		if (3 * 24 * 60 * 60 * 1000 < currentTime - lastChecktTime) { // 超时
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		Log.i("SoftUpdateService", "stopSelf");
		super.onDestroy();
	}

}
