/*
 * Registers for the battery-changed broadcast in onCreate and hands each report's level and plug
 * state to DefaultDrainModel, which keeps what it learns in shared preferences. The broadcast is
 * sticky, so registering delivers the current state at once and gives the model its baseline.
 */
package com.nd.hilauncherdev.battery.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nd.hilauncherdev.battery.drain.DefaultDrainModel;
import com.nd.hilauncherdev.battery.usage.BatteryUtils;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

/**
 * 电池服务: follows the battery broadcasts while the launcher runs, so the drain model learns how
 * fast this phone empties.
 */
public class BatteryService extends Service {

    private DefaultDrainModel drainModel;

    private BroadcastReceiver batteryReceiver = new HiBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                drainModel.onBatteryChanged(BatteryUtils.getBatteryLevel(context, intent),
                        BatteryUtils.isConnectedToPower(intent));
            }
        }
    };

    /**
     * True when a charger is plugged in, from the sticky battery broadcast.
     */
    public static boolean isCharging(Context context) {
        // With a null receiver this only returns the last sticky battery intent, or null, and
        // isConnectedToPower reads null as not charging.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return BatteryUtils.isConnectedToPower(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        drainModel = new DefaultDrainModel(this);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, so the receiver is
        // registered again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
