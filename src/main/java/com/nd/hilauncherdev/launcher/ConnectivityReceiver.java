/*
 * Reacts to each connectivity broadcast by starting a location load through LocationLoader. Once a
 * valid location arrives, it unregisters the registry's current connectivity receiver through the
 * registry's broadcast manager, so later network changes no longer start loads. A null or invalid
 * fix leaves it registered.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.felink.location.LocationCallbackAdapter;
import com.felink.location.LocationInfo;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;
import com.nd.hilauncherdev.weather.provider.service.LocationLoader;

class ConnectivityReceiver implements BroadcastListener {
    final ReceiverRegistry registry;

    ConnectivityReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationLoader.start(context, false, new LocationCallbackAdapter() {
            @Override
            public void onLocation(LocationInfo loc) {
                if (loc != null && loc.isValid()) {
                    // 定位成功后，解除网络变化监听
                    registry.broadcastManager.unregister(registry.connectivityReceiver);
                }
            }
        });
    }
}
