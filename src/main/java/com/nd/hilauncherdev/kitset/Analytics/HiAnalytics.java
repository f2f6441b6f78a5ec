package com.nd.hilauncherdev.kitset.Analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.a.a.net.ApiClient;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;

/**
 * 功能点统计：只在本机记录，不上传。
 * 每个统计点按 "事件id_标签" 在 "hianalytics" 偏好文件中计数。
 */
public class HiAnalytics {

    private static final String PREFS_NAME = "hianalytics";

    /** 启动次数的计数键 */
    private static final String KEY_STARTUP = "startup";

    private static SharedPreferences prefs;

    /**
     * 打开本地统计文件（可重复调用）
     */
    public static synchronized void init(Context context) {
        if (prefs == null) {
            // With Context.MODE_MULTI_PROCESS, counts from other processes land in the same
            // file.
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        }
    }

    /**
     * 记录一次启动
     */
    public static void startUp(Context context) {
        count(context, KEY_STARTUP);
    }

    /**
     * 记录一次功能点事件
     * @param eventId 统计点id
     * @param label 标签，可为 null
     */
    public static void submitEvent(Context context, int eventId, String label) {
        count(context, eventId + "_" + (label == null ? "" : label));
    }

    /**
     * 某统计键已记录的次数加一
     */
    private static synchronized void count(Context context, String key) {
        init(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * 渠道号
     */
    public static String getChannel(Context context) {
        return String.valueOf(ChannelLoader.channelType);
    }

    /**
     * 设备的 CUID
     */
    public static String getCUID(Context context) {
        return ApiClient.getCuid(context);
    }
}
