package com.nd.hilauncherdev.battery.appinfo;

import android.graphics.drawable.Drawable;

/**
 * One app in the battery lists: what it is, its share of use and its running process. The natural
 * order puts the heaviest user first.
 */
public class AppInfo implements Comparable<AppInfo> {

    private Drawable icon;
    private String appName;
    private String packageName;
    /**
     * Power units since the baseline, or CPU ticks on the /proc path; the sort key.
     */
    private long usageTime;
    private int uid;
    private boolean running;
    private int pid;
    /**
     * The ranking list puts the share text ("5.00%") here.
     */
    private String processName;
    /**
     * The ranking list puts the truncated share here; its bar shows it as a percent.
     */
    private int category;
    private boolean systemApp;
    /**
     * The running-app list puts the process's memory (PSS, bytes) here.
     */
    private long startTime;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Larger usage sorts first.
     */
    @Override
    public int compareTo(AppInfo other) {
        return Long.compare(other.usageTime, usageTime);
    }
}
