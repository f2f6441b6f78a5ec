/*
 * Unlock action: with an Activity context, it turns off the engine's animation and finishes that
 * Activity; any other context does nothing.
 */
package com.baidu.lock.mini.lockview;

import android.app.Activity;
import android.content.Context;

/**
 * 解锁操作：关闭动画驱动，结束Activity
 */
class LockFinisher implements OnFinishListener {

	private Context context = null;

	public LockFinisher(Context context) {
		this.context = context;
	}

	@Override
	public void onFinish() {
		if (context != null && context instanceof Activity) {
			// 关闭动画驱动
			LockEngine.turnViewOff();

			Activity activity = (Activity) context;
			activity.finish();
		}
	}
}
