/*
 * Keeps one system receiver for each listener, each a thin wrapper that forwards to its listener,
 * in a map so the same listener can later be unregistered. register(Context) has to run before any
 * listener is registered, because the other methods use the context it stores. All the methods are
 * synchronized on the single instance, so registering and unregistering from different threads do
 * not interleave.
 */
package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 桌面的广播注册中心：把 BroadcastListener 按 IntentFilter 注册到应用 Context 上，
 * 并能逐个或一次全部注销。
 */
public class BroadcastManager {

    private static BroadcastManager instance = new BroadcastManager();

    private Context context;

    /** 监听 -> 代它注册的系统接收器 */
    private final Map<BroadcastListener, BroadcastReceiver> receivers = new HashMap<BroadcastListener, BroadcastReceiver>();

    private BroadcastManager() {
    }

    public static BroadcastManager getInstance() {
        return instance;
    }

    /**
     * 绑定到应用（由桌面创建时调用），之后的注册都用应用 Context。
     */
    public synchronized void register(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 注册监听；同一监听再次注册时替换原来的过滤器。
     */
    public synchronized void register(final BroadcastListener listener, IntentFilter filter) {
        // Removing the listener first means a second registration replaces the first instead of
        // leaving two receivers on the context.
        unregister(listener);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        context.registerReceiver(receiver, filter);
        receivers.put(listener, receiver);
    }

    /**
     * 注销监听；未注册的监听不做任何事。
     */
    public synchronized void unregister(BroadcastListener listener) {
        BroadcastReceiver receiver = receivers.remove(listener);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public synchronized void unregisterAll() {
        // Walks a copy of the keys because unregister removes entries from the map while the loop
        // runs.
        for (Iterator it = new ArrayList(receivers.keySet()).iterator(); it.hasNext(); ) {
            unregister((BroadcastListener) it.next());
        }
    }
}
