/*
 * Forwards battery broadcasts to the engine for MiniLockMiuiActivity: level as a percentage (type
 * 3) and the charging flag (type 4).
 */
package com.baidu.lock.mini.lockview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 描述：MIUI锁屏Activity的电量变化处理
 */
class MiniLockMiuiBatteryReceiver extends BroadcastReceiver {
	final MiniLockMiuiActivity activity;

	MiniLockMiuiBatteryReceiver(MiniLockMiuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ((Intent.ACTION_BATTERY_CHANGED).equals(intent.getAction())) {
			// Updates are dropped until the activity's view has loaded. Example: level 45 with
			// scale 50 gives 45*100/50 = 90.0, sent as "90.0".
			if (activity.viewLoaded) {
				// 获取当前电量情况
				float perc = intent.getExtras().getInt(
						BatteryManager.EXTRA_LEVEL) * 100.0F
						/ intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
				// 将电量百分比传递给Engine
				LockEngine.setUserDataById(3, perc + "");
				// 是否正在充电
				LockEngine.setUserDataById(4,
						MiniLockMiuiActivity.isCharging(intent) ? "1" : "0");
			}
		}
	}
}
