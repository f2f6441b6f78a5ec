/*
 * Submits two analytics events at most once per calendar day: the kind of network and whether the
 * navigation page is on. Each start compares today, formatted as yyyyMMdd, with the day kept in
 * private preferences. If they differ, it records and saves the day, then stops itself for that
 * start id.
 */
package com.nd.hilauncherdev.launcher.support;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.format.DateFormat;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstant;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

/**
 * 用户状态统计：每天一次记录网络状态（wifi、数据网络、无网络）与桌面切换模式（是否开启导航页）
 * <p>
 * The launcher starts it some seconds after start-up; it records at most once a calendar day and
 * stops.
 */
public class UserStateService extends Service {

    private static final String PREFS_NAME = "user_state";

    private static final String KEY_LAST_DAY = "last_day";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        // With no stored day, the read gives null, which never equals today, so the first run
        // records.
        if (!today.equals(prefs.getString(KEY_LAST_DAY, null))) {
            HiAnalytics.submitEvent(this, getNetStatusEvent(), null);
            HiAnalytics.submitEvent(this, AnalyticsConstant.DAILY_NAVIGATION_STATUS,
                    LauncherSettings.getInstance().isNavigationView() ? "1" : "0");
            // The day is saved only after both events are submitted.
            prefs.edit().putString(KEY_LAST_DAY, today).commit();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private int getNetStatusEvent() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not connected, counts as none; any connected type but Wi-Fi
        // counts as data.
        if (info == null || !info.isConnected()) {
            return AnalyticsConstant.DAILY_NET_STATUS_NO;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? AnalyticsConstant.DAILY_NET_STATUS_WIFI : AnalyticsConstant.DAILY_NET_STATUS_DATA;
    }
}
