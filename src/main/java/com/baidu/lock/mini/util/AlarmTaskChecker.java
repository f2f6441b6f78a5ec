package com.baidu.lock.mini.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 判断闹钟响铃界面是否在前台
 */
public class AlarmTaskChecker {

	/**
	 * Only the top task is examined: its top activity counts as an alarm screen when its package
	 * is a clock or alarm app and its class name contains "alarm" in any case, e.g.
	 * com.android.deskclock with com.android.deskclock.alarms.AlarmActivity.
	 */
	public static boolean isAlarmOnTop(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo == null || taskInfo.isEmpty()) {
			return false;
		}
		ComponentName cn = taskInfo.get(0).topActivity;
		if (cn == null) {
			return false;
		}
		String pkg = cn.getPackageName().toLowerCase();
		String cls = cn.getClassName().toLowerCase();
		return (pkg.contains("clock") || pkg.contains("alarm")) && cls.contains("alarm");
	}
}
