/*
 * BroadcastManager wraps this callback in a system receiver and calls it for each matching
 * broadcast.
 */
package com.nd.hilauncherdev.launcher.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * 通过 BroadcastManager 注册的广播监听
 */
public interface BroadcastListener {

    void onReceive(Context context, Intent intent);
}
