/*
 * Reschedules itself through AlarmManager each time it is started, and refreshes the weather and
 * records the refresh time when WeatherManager reports that a refresh is due.
 */
package com.nd.hilauncherdev.weather.provider.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Time;

import com.nd.hilauncherdev.weather.provider.storage.WeatherManager;

import java.util.Calendar;

/**
 * 天气信息更新数据服务
 * 
 *
 */
public class WeatherUpdateService extends Service {
    /*
     * 4 hours
     */
    private static final int UPDATE_WEATHER_BROADCAST_MINUS = 4 * 60 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The next run is 4 hours away or at the coming midnight, whichever is sooner: started at
        // 22:30 it fires at 00:00, and started at 10:00 it fires at 14:00.
        long cycle = Math.min(UPDATE_WEATHER_BROADCAST_MINUS, calendar.getTimeInMillis()
                - System.currentTimeMillis());

        Intent notificationIntent = new Intent();
        notificationIntent.setClass(this, WeatherUpdateService.class);
        // The same intent and request code 0 give the same PendingIntent each time, so set
        // replaces the previous alarm instead of adding another one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent,0);

        Time t = new Time();
        long timeStamp = cycle + System.currentTimeMillis();
        t.set(timeStamp);
        timeStamp = t.toMillis(true);

        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device when the alarm time is reached.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, timeStamp, pendingIntent);

        if (WeatherManager.getInstance(getApplicationContext()).needsRefresh()) {
            WeatherManager.getInstance(getApplicationContext()).refreshCity((String) null);
            WeatherManager.getInstance(getApplicationContext()).setLastUpdateTime(System.currentTimeMillis());
        }
    }
}
