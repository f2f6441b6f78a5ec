/*
 * Records statistics event "1" through StatHelper each time an unlock broadcast arrives; the
 * intent's contents are not read.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;

class UnlockReceiver implements BroadcastListener {
    final ReceiverRegistry registry;

    UnlockReceiver(ReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //解锁统计
        StatHelper.recordEvent("1");
    }

}
