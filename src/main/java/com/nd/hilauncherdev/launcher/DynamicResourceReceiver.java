/*
 * Records statistics event "3" through StatHelper for each broadcast it receives, but only when
 * DynamicResourceManager reports it is ready; otherwise the broadcast is ignored.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;
import com.nd.hilauncherdev.launcher.dynamicres.DynamicResourceManager;

class DynamicResourceReceiver implements BroadcastListener {
    final ReceiverRegistry registry;

    DynamicResourceReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (DynamicResourceManager.getInstance().isReady()) {
            StatHelper.recordEvent("3");
        }
    }

}
