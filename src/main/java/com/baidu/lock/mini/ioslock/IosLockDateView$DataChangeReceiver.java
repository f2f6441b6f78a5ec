package com.baidu.lock.mini.ioslock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 监听时间变化的广播
public class IosLockDateView$DataChangeReceiver extends BroadcastReceiver {

	final IosLockDateView dateView;

	public IosLockDateView$DataChangeReceiver(IosLockDateView m) {
		dateView = m;
	}

	/**
	 * Each broadcast, one a minute for TIME_TICK, redraws only the clock parts that changed.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		dateView.updateTime();
	}
}
