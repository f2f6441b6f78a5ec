/*
 * On each weather dynamic-resource broadcast, queues DynamicResourceManager.startWithFlag(context,
 * true) through ThreadPools.executeSerial instead of calling it directly in onReceive. The
 * broadcast's context is captured by the Runnable, so it must stay usable until the task runs.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;

class WeatherRefreshReceiver implements BroadcastListener {
    final ReceiverRegistry registry;

    WeatherRefreshReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ThreadPools.executeSerial(new Runnable() {
            @Override
            public void run() {
                DynamicResourceManager.getInstance().startWithFlag(context, true);
            }
        });
    }

}
