package com.baidu.lock.mini.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.lock.mini.manager.MiniLockService;

/**
 * 锁屏服务守护：定时拉起MiniLockService，服务被杀后能自动恢复
 */
public class DaemonStarter {

	private static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

	/**
	 * Schedules a repeating alarm that starts MiniLockService with no command, which only brings
	 * it back if it was killed. The same PendingIntent replaces an earlier schedule, so calling
	 * this on every service start keeps a single alarm.
	 */
	public static void startDaemon(Context context) {
		Intent intent = new Intent(context, MiniLockService.class);
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pi);
	}
}
