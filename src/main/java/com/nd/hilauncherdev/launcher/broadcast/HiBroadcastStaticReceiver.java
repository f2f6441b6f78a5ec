/*
 * Subclasses put all their broadcast handling in handleReceive; onReceive adds nothing before or
 * after the call, so each broadcast arrives unchanged.
 */
package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 在清单中静态注册的接收器基类，收到的广播交给 handleReceive 处理。
 */
public abstract class HiBroadcastStaticReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleReceive(context, intent);
    }

    public abstract void handleReceive(Context context, Intent intent);
}
