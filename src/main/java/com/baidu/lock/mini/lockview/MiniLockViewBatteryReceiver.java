/*
 * Forwards battery broadcasts to the engine for MiniLockView once its view has loaded: level as a
 * percentage (type 3) and charging state (type 4).
 */
package com.baidu.lock.mini.lockview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 描述：MiniLockView的电池信号变化处理
 */

class MiniLockViewBatteryReceiver extends BroadcastReceiver {

    final MiniLockView view;

    MiniLockViewBatteryReceiver(MiniLockView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((Intent.ACTION_BATTERY_CHANGED).equals(intent.getAction())) {
            // Nothing is sent before viewLoaded. Example: level 30 with scale 100 gives 30.0, sent
            // as "30.0".
            if (view.viewLoaded) {
                // 获取电池电量信息
                float perc = intent.getExtras().getInt(
                        BatteryManager.EXTRA_LEVEL) * 100.0F
                        / intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
                // 更新Engine中电池电量显示
                LockEngine.setUserDataById(3, perc + "");
                // Uses the activity's static status mapping, so full counts as charging ("1") and
                // unknown as not ("0").
                LockEngine.setUserDataById(4,
                        MiniLockMiuiActivity.isCharging(intent) ? "1" : "0");

            }
        }
    }
}
