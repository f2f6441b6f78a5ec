/*
 * Serves as the base broadcast receiver for the toggle panel. Its constructor builds one
 * IntentFilter covering wifi, bluetooth, connectivity, ringer, airplane, location, sync,
 * autorotate, flashlight, USB storage, media mount, vibrate and toggle-state actions. onReceive
 * passes every intent straight to the subclass's onToggle. Callers register it using getFilter, as
 * SystemSwitchActivity does.
 */
package com.nd.hilauncherdev.widget.systoggler;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.nd.hilauncherdev.app.SwitchActions;
import com.nd.hilauncherdev.kitset.systoggler.SystemToggler;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

/**
 * 开关广播接收器
 */
public abstract class SystemSwitchToggleReceiver extends HiBroadcastReceiver {
    /**
     * Built once per instance. getFilter returns this same object, so any actions a caller adds to
     * it affect later registrations.
     */
    private IntentFilter filter;

    public SystemSwitchToggleReceiver() {
        filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
        filter.addAction("com.android.huawei.AUTOROTATE_ACTION_SETTING_CHANGED");
        filter.addAction(SystemToggler.ACTION_FLASH_TOGGLE);
        filter.addAction(Intent.ACTION_UMS_CONNECTED);
        filter.addAction(Intent.ACTION_UMS_DISCONNECTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction("android.media.VIBRATE_SETTING_CHANGED");
        filter.addAction(SwitchActions.toggleStateChanged);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onToggle(context, intent);
    }

    public IntentFilter getFilter() {
        return filter;
    }

    /**
     * Gets the intent unchanged, so null checks on the intent or its action are the subclass's
     * job.
     */
    protected abstract void onToggle(Context context, Intent intent);
}
