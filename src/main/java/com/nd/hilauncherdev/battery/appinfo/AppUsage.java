package com.nd.hilauncherdev.battery.appinfo;

/**
 * One uid's stored battery use, read back from BatteryDatabase. Powers are in the power profile's
 * units, times in ms, data in bytes.
 */
public class AppUsage {
    public int uid;
    public int pid;
    public String[] packages;
    public String processName;
    public AppCategory category;
    public double cpuPower;
    public double cpuUserTime;
    public double cpuForeTime;
    public double serviceTime;
    public double wakelock;
    public double wakelockTime;
    public double wakelockCount;
    public double dataPower;
    public double dataTx;
    public double dataRx;
    public double sensorPower;
    public double sensorTime;
    /**
     * Total power minus the stored baseline ("last"), never below 0.
     */
    public double powerSinceLast;
}
