/*
 * Estimates how much battery each app has used and builds sorted AppInfo lists for display. The
 * constructor reads power-profile figures and per-speed CPU powers, then tries to load the system
 * battery statistics. collectUsageSnapshot writes one row per uid into BatteryDatabase, either
 * from those statistics or from /proc CPU ticks. refreshUsageDatabase reads the rows back into
 * usageMap and returns the summed power since the stored baseline. getUsageList and
 * getRunningAppUsage turn that map into percentages or running-app lists, and fall back to /proc
 * CPU ticks when the sum is not positive, so usageMap is only meaningful after a refresh.
 */
package com.nd.hilauncherdev.battery.usage;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.TrafficStats;
import android.os.BatteryStats;
import android.os.Debug;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.SparseArray;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.PowerProfile;
import com.nd.hilauncherdev.battery.appinfo.AppCategory;
import com.nd.hilauncherdev.battery.appinfo.AppInfo;
import com.nd.hilauncherdev.battery.appinfo.AppUsage;
import com.nd.hilauncherdev.battery.database.BatteryDatabase;
import com.nd.hilauncherdev.kitset.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * One instance is shared through getInstance; the constructor fills the profile-derived fields
 * once, and the list builders and the snapshot collector then read and overwrite the shared state
 * below.
 */
public class BatteryUsageManager {

    private Context context = null;
    private PackageManager packageManager = null;
    private ActivityManager activityManager = null;
    /**
     * Keyed by Integer uid with AppUsage values; refreshUsageDatabase clears and refills it, and
     * iterators over this concurrent map do not throw ConcurrentModificationException if a refresh
     * changes it while a list is being built.
     */
    private Map usageMap = new ConcurrentHashMap();
    /**
     * Maps each profile key to its boxed Double average power, which is why every read casts back
     * to Double before doing arithmetic.
     */
    private Map powerTable = null;
    /**
     * Reassigned from ActivityManager at the start of each list build and each /proc snapshot, so
     * it always reflects the last call that set it.
     */
    private List runningProcesses;
    private BatteryStats batteryStats = null;
    private final int reserved0 = 0;
    private final int reserved1 = 0;
    private final int reserved2 = 0;
    /**
     * Sums of profile figures, set once in computePowerEstimates; each name lists the parts added,
     * for example powerCpuRadio is cpu.active plus half of radio.active.
     */
    private double powerCpuRadio = 0;
    private double powerCpuRadioScreen = 0;
    private double powerRadioScreen = 0;
    private double powerWifiScreen = 0;
    private double powerVideoScreenCpu = 0;
    private double powerAudioCpu = 0;
    private double powerBluetoothCpu = 0;
    private double powerGpsScreenCpu = 0;
    private double powerScreenFullCpuMid = 0;
    private double powerScreenFullCpuLow = 0;
    private double powerCpuScreen = 0;
    private double powerWifiCpuScreen = 0;
    private double powerVideoCpuScreen = 0;
    private double powerAudioCpuMid = 0;
    private double powerVideoScreenLow = 0;
    /**
     * Static, so the design capacity read in computePowerEstimates is shared by every instance of
     * this class.
     */
    private static float batteryCapacity;
    /**
     * The value -1 marks the per-byte data cost as not yet computed; getDataPowerPerByte replaces
     * it with its first computed result.
     */
    private double dataPowerCache = -1;
    private static BatteryUsageManager instance;
    private PowerProfile powerProfile;
    /**
     * Scratch buffer that estimateProcCpuPower overwrites on every call with the uid's time at
     * each CPU speed step.
     */
    private long timeAtSpeedStep[];
    /**
     * Average active power at each speed step, indexed like timeAtSpeedStep; both arrays have
     * speedStepCount entries.
     */
    private double cpuSpeedPower[];
    /**
     * At least 1 once loadSpeedSteps has run, so index 0 and speedStepCount - 1 are always valid
     * steps.
     */
    private int speedStepCount;
    /**
     * Loaded lazily from the "level" asset by classifyByLevelConfig; once it is non-null it is
     * never reloaded.
     */
    private Properties levelConfig;

    /**
     * The order matters: loadSpeedSteps must run before computePowerEstimates, because the default
     * speedStepCount of 0 would make speedStepCount - 1 an index of -1. The given Context is kept
     * for the life of the singleton.
     */
    private BatteryUsageManager(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.powerProfile = new PowerProfile(context);
        powerTable = loadPowerTable();
        loadSpeedSteps();
        this.computePowerEstimates();
        loadBatteryStats();
    }

    /**
     * Synchronized so only one instance is ever built; the Context from the first call is kept and
     * the argument of every later call is ignored.
     */
    public static synchronized BatteryUsageManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            return instance = new BatteryUsageManager(context);
        }
    }

    /**
     * Builds its own PowerProfile rather than using the field, and stores the single-argument
     * average power for each listed key.
     */
    public Map loadPowerTable() {
        Map map = new HashMap();
        PowerProfile p = new PowerProfile(this.context);
        map.put("dsp.audio", p.getAveragePower("dsp.audio"));
        map.put("bluetooth.active", p.getAveragePower("bluetooth.active"));
        map.put("bluetooth.on", p.getAveragePower("bluetooth.on"));
        map.put("cpu.active", p.getAveragePower("cpu.active"));
        map.put("cpu.idle", p.getAveragePower("cpu.idle"));
        map.put("cpu.speeds", p.getAveragePower("cpu.speeds"));
        map.put("gps.on", p.getAveragePower("gps.on"));
        map.put("none", p.getAveragePower("none"));
        map.put("radio.active", p.getAveragePower("radio.active"));
        map.put("radio.on", p.getAveragePower("radio.on"));
        map.put("radio.scanning", p.getAveragePower("radio.scanning"));
        map.put("screen.full", p.getAveragePower("screen.full"));
        map.put("screen.on", p.getAveragePower("screen.on"));
        map.put("dsp.video", p.getAveragePower("dsp.video"));
        map.put("wifi.active", p.getAveragePower("wifi.active"));
        map.put("wifi.on", p.getAveragePower("wifi.on"));
        map.put("wifi.scan", p.getAveragePower("wifi.scan"));
        return map;
    }

    /**
     * Step-indexed terms use speedStepCount / 2 as a middle step and speedStepCount - 1 as the
     * last step; with 4 steps these are indices 2 and 3, and with the single fallback step both
     * are 0.
     */
    private void computePowerEstimates() {
        batteryCapacity = BatteryUtils
                .getDesignCapacity(context);
        double value;

        value = (Double) powerTable.get("cpu.active");
        // Radio power is halved before adding, so cpu.active 100 and radio.active 60 give 130.
        value += (Double) powerTable.get("radio.active") / 2;
        this.powerCpuRadio = value;

        value = (Double) powerTable.get("cpu.active");
        value += (Double) powerTable.get("radio.active") / 2;
        value += (Double) powerTable.get("screen.on");
        this.powerCpuRadioScreen = value;

        value = (Double) powerTable.get("radio.active") / 2;
        value += (Double) powerTable.get("screen.on");
        this.powerRadioScreen = value;

        value = (Double) powerTable.get("wifi.active");
        value += (Double) powerTable.get("wifi.on");
        value += (Double) powerTable.get("screen.on");
        this.powerWifiScreen = value;

        // Integer division picks the middle step, so 5 speed steps give index 2.
        value = powerProfile.getAveragePower("cpu.active", speedStepCount / 2);
        value += (Double) powerTable.get("screen.on");
        value += (Double) powerTable.get("dsp.video");
        this.powerVideoScreenCpu = value;

        value = (Double) powerTable.get("cpu.active");
        value += (Double) powerTable.get("dsp.audio");
        this.powerAudioCpu = value;

        value = (Double) powerTable.get("cpu.active");
        value += (Double) powerTable.get("bluetooth.active");
        value += (Double) powerTable.get("bluetooth.on");
        this.powerBluetoothCpu = value;

        value = (Double) powerTable.get("gps.on");
        value += powerProfile.getAveragePower("cpu.active", speedStepCount - 1);
        value += (Double) powerTable.get("screen.on");
        this.powerGpsScreenCpu = value;

        value = powerProfile.getAveragePower("cpu.active", speedStepCount / 2);
        value += (Double) powerTable.get("screen.full");
        this.powerScreenFullCpuMid = value;

        value = powerProfile.getAveragePower("cpu.active", speedStepCount - 1);
        value += (Double) powerTable.get("screen.full");
        this.powerScreenFullCpuLow = value;

        value = (Double) powerTable.get("screen.on");
        value += (Double) powerTable.get("cpu.active");
        this.powerCpuScreen = value;

        value = (Double) powerTable.get("wifi.active");
        value += (Double) powerTable.get("wifi.on");
        value += (Double) powerTable.get("screen.on");
        value += (Double) powerTable.get("cpu.active");
        this.powerWifiCpuScreen = value;

        value = (Double) powerTable.get("cpu.active");
        value += (Double) powerTable.get("screen.on");
        value += (Double) powerTable.get("dsp.video");
        this.powerVideoCpuScreen = value;

        value = powerProfile.getAveragePower("cpu.active", speedStepCount / 2);
        value += (Double) powerTable.get("dsp.audio");
        this.powerAudioCpuMid = value;

        value = powerProfile.getAveragePower("cpu.active", speedStepCount - 1);
        value += (Double) powerTable.get("dsp.video");
        value += (Double) powerTable.get("screen.on");
        this.powerVideoScreenLow = value;
    }

    /**
     * Only the first CPU cluster is read. Catching Throwable means an Error from the profile call
     * also ends in the single-step fallback.
     */
    private void loadSpeedSteps() {
        boolean success;
        try {
            speedStepCount = this.powerProfile.getNumSpeedStepsInCpuCluster(0);
            // A profile without CPU clusters reports 0 steps.
            success = speedStepCount > 0;
        } catch (Throwable t) {
            t.printStackTrace();
            success = false;
        }
        if (!success) {
            // Keeps both arrays non-empty, so estimateProcCpuPower can always fall back to
            // cpuSpeedPower[0].
            this.speedStepCount = 1;
        }
        this.cpuSpeedPower = new double[speedStepCount];
        this.timeAtSpeedStep = new long[speedStepCount];
        for (int p = 0; p < speedStepCount; p++) {
            cpuSpeedPower[p] = powerProfile.getAveragePower("cpu.active", p);
        }
    }

    /**
     * Parses the serialized stats from the "batteryinfo" service. The parcel is rewound to 0 after
     * unmarshall so parsing starts at the first byte. On any failure batteryStats stays null, and
     * callers then fall back to /proc CPU ticks. getStatistics and the parcelable
     * com.android.internal.os.BatteryStatsImpl are looked up by name: Android 15 has neither, so
     * there the stats stay null.
     */
    @SuppressWarnings("deprecation")
    private void loadBatteryStats() {
        // Cleared first so that a failed reload leaves null rather than older stats;
        // collectUsageSnapshot chooses its /proc path on exactly that null.
        batteryStats = null;
        IBatteryStats bs = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
        if (bs != null) {
            try {

                Parcel in = null;
                byte[] readData = null;

                // Any failure in this reflective call, including an InvocationTargetException, is
                // caught below and leaves the stats null.
                readData = (byte[]) bs.getClass().getMethod("getStatistics").invoke(bs);
                in = Parcel.obtain();
                in.unmarshall(readData, 0, readData.length);
                // setDataPosition(0) is needed because unmarshall leaves the read position at the
                // end of the data, so createFromParcel would otherwise start reading past the
                // content.
                in.setDataPosition(0);
                batteryStats = (BatteryStats) ((Parcelable.Creator) Class.forName("com.android.internal.os.BatteryStatsImpl")
                        .getField("CREATOR").get(null)).createFromParcel(in);
                in.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                // stats stay unavailable
            }
        }
    }

    /**
     * Estimates CPU power for one process by splitting (user + system) * 10 across speed steps in
     * proportion to the time spent at each step. For example, with uSTime 1000, step times {30,
     * 10} and step powers {100, 200}: 0.75*1000*100 + 0.25*1000*200 = 125000. If no step time is
     * recorded, everything is charged at step 0. The step times are the uid's, at the first CPU
     * cluster's speeds.
     */
    private double estimateProcCpuPower(BatteryStats.Uid uidStats, BatteryStats.Uid.Proc procStats) {
        long userTime;
        long systemTime;

        // Every figure read here covers the period since the device was last charged.
        int which = BatteryStats.STATS_SINCE_CHARGED;
        userTime = procStats.getUserTime(which);
        systemTime = procStats.getSystemTime(which);
        // The same factor of 10 is applied to the user, system and fore columns in
        // collectUsageSnapshot, so those columns stay on the scale used here.
        long uSTime = (userTime + systemTime) * 10;

        int totalTimeAtSpeeds = 0;
        for (int step = 0; step < speedStepCount; step++) {
            // This overwrites the shared timeAtSpeedStep buffer, so the previous process's step
            // times are lost once a new call starts.
            timeAtSpeedStep[step] = uidStats.getTimeAtCpuSpeed(0, step, which);
            totalTimeAtSpeeds += timeAtSpeedStep[step];
        }
        double power = 0.0;
        if (totalTimeAtSpeeds == 0) {
            power += cpuSpeedPower[0] * (uSTime);
        } else {
            for (int step = 0; step < speedStepCount; step++) {
                power += ((double) timeAtSpeedStep[step] / totalTimeAtSpeeds)
                        * (uSTime) * cpuSpeedPower[step];
            }
        }
        return power;
    }

    /**
     * Synchronized so two refreshes cannot interleave on usageMap. It returns the sum of
     * powerSinceLast over the rows it kept; if an exception stops the loop, the partial sum built
     * so far is returned. The cursor and database are always closed in the finally block.
     */
    private synchronized double refreshUsageDatabase() {
        BatteryDatabase database = null;
        Cursor cursor = null;
        try {
            if (usageMap != null) {
                usageMap.clear();
            } else {
                usageMap = new ConcurrentHashMap();
            }
            double sum = 0;
            try {
                database = BatteryDatabase.getInstance(context);
                cursor = database.queryAll();
                // With no stored rows, a snapshot is taken and the table is queried again. If the
                // snapshot writes nothing, the loop below sees no rows, the sum is 0, and callers
                // take their /proc path.
                if (cursor == null || cursor.getCount() <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    collectUsageSnapshot();
                    cursor = database.queryAll();
                }
                while (cursor.moveToNext()) {
                    double last;
                    // c is never changed here, so serviceTime is 0 in every AppUsage built from
                    // the table, and the service check in classifyByPower adds points only when
                    // fore is negative.
                    int c = 0;
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    int pid = cursor.getInt(cursor.getColumnIndex("pid"));
                    String packageName = cursor.getString(cursor.getColumnIndex("pkg"));
                    String processName = cursor.getString(cursor.getColumnIndex("process"));
                    // last is the stored baseline; subtracting it from the current total gives the
                    // power charged to this row since then, clamped at 0 below.
                    last = cursor.getDouble(cursor.getColumnIndex("last"));

                    if (packageName != null && packageName.length() > 0) {

                        // pkg holds the comma-joined list written by joinPackages, so "a,b" splits
                        // back to {"a", "b"}.
                        String[] packageArray = packageName.split(",");
                        String[] processNames = new String[1];
                        processNames[0] = processName;

                        // A row is dropped if any of its package names, or its process name,
                        // belongs to this app or one of the fixed related packages.
                        if (!containsSelfPackage(packageArray) && !containsSelfPackage(processNames)) {
                            AppUsage appUsage = new AppUsage();
                            double cpu = cursor.getDouble(cursor.getColumnIndex("cpu"));
                            double user = cursor.getDouble(cursor.getColumnIndex("cpu_time_user"));
                            double fore = cursor.getDouble(cursor.getColumnIndex("cpu_fore_time"));

                            double wakelock = cursor.getDouble(cursor.getColumnIndex("wakelock"));
                            double wakeTime = cursor.getDouble(cursor
                                    .getColumnIndex("wakelock_time"));
                            double wakeCount = cursor.getDouble(cursor
                                    .getColumnIndex("wakelock_count"));
                            double tcp = cursor.getDouble(cursor.getColumnIndex("data"));
                            double tcpTX = cursor.getDouble(cursor.getColumnIndex("data_tx"));
                            double tcpRX = cursor.getDouble(cursor.getColumnIndex("data_rx"));
                            double sensorPower = cursor.getDouble(cursor.getColumnIndex("sensor"));
                            double sensorTime = cursor.getDouble(cursor.getColumnIndex("sensor_time"));

                            // For example, cpu 3.2, data 0.5 and sensor 1.0 give 4.7; with last
                            // 2.7, powerSinceLast becomes 2.0. A row summing to zero or less is
                            // skipped before it reaches the map or the total.
                            double powerSum = cpu + c + tcp + sensorPower;
                            if (powerSum <= 0) {
                                continue;
                            }
                            double powerSumLast = powerSum - last;
                            if (powerSumLast < 0) {
                                powerSumLast = 0;
                            }
                            appUsage.uid = uid;
                            appUsage.pid = pid;
                            appUsage.packages = packageArray;
                            appUsage.processName = processName;
                            appUsage.cpuPower = cpu;
                            appUsage.cpuUserTime = user;
                            appUsage.cpuForeTime = fore;
                            appUsage.serviceTime = c;
                            appUsage.wakelock = wakelock;
                            appUsage.wakelockTime = wakeTime;
                            appUsage.wakelockCount = wakeCount;
                            appUsage.dataPower = tcp;
                            appUsage.dataTx = tcpTX;
                            appUsage.dataRx = tcpRX;
                            appUsage.sensorPower = sensorPower;
                            appUsage.sensorTime = sensorTime;
                            appUsage.powerSinceLast = powerSumLast;

                            // Uids below FIRST_APPLICATION_UID, such as the system uid, get
                            // HUMAN_APP directly; only app uids go through classifyApp.
                            if (uid < Process.FIRST_APPLICATION_UID) {
                                appUsage.category = AppCategory.HUMAN_APP;//系统app
                            } else {
                                appUsage.category = classifyApp(appUsage);//用户app
                            }
                            // A later row with the same uid replaces the earlier map entry, but
                            // both rows' powerSumLast values stay in the returned sum.
                            usageMap.put(uid, appUsage);
                            sum += powerSumLast;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sum;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * When the two categories differ, the one with the smaller getPriority() value is returned,
     * and ties go to the level-config category. A null usage or one with no power since the
     * baseline is HUMAN_APP.
     */
    private AppCategory classifyApp(AppUsage appUsage) {
        if (appUsage == null || appUsage.powerSinceLast <= 0) {
            return AppCategory.HUMAN_APP;
        }
        AppCategory levelAppCategory = classifyByLevelConfig(appUsage);
        AppCategory powerAppCategory = classifyByPower(appUsage);

        if (powerAppCategory.getPriority() >= levelAppCategory.getPriority()) {
            return levelAppCategory;
        } else {
            return powerAppCategory;
        }
    }

    /**
     * Scores the usage with fixed points: 30 for sensor time, 30 for service time, 15 for user
     * time below foreground time, 20 for wakelock, and 5 for traffic over 1 KB. For example, user
     * 50 with fore 100 (+15), wakelock 20 (+20) and 2048 bytes (+5) give 40. That is not above 40
     * but is above 25, so the result is HUMAN_APP.
     */
    private AppCategory classifyByPower(AppUsage appUsage) {
        AppCategory appCategory = AppCategory.HUMAN_APP;
        double user = appUsage.cpuUserTime;
        double fore = appUsage.cpuForeTime;
        double wakeTime = appUsage.wakelock;
        double serviceTime = appUsage.serviceTime;
        double tcpTXBytes = appUsage.dataTx;
        double tcpRXBytes = appUsage.dataRx;
        double sensorTime = appUsage.sensorTime;
        int liumangLevel = 0;
        // With fore 0, any positive sensor, service or wakelock figure passes its check, while the
        // user-time check fails unless user is negative.
        if (sensorTime > fore * 1.1) {
            liumangLevel += 30;
        }
        if (serviceTime > fore * 0.1) {
            liumangLevel += 30;
        }
        if (user < fore) {
            liumangLevel += 15;
        }
        if (wakeTime > fore * 0.1) {
            liumangLevel += 20;
        }
        // The division is done in double, so 1025 bytes give about 1.001 and score, while exactly
        // 1024 bytes give 1.0 and do not.
        if (((tcpTXBytes + tcpRXBytes) / 1024) > 1) {
            liumangLevel += 5;
        }
        // The total is a multiple of 5 between 0 and 100. At least 60 is LIUMANG_APP, 45 to 55 is
        // RUBBISH_APP, 30 to 40 is HUMAN_APP, 15 to 25 is THREE_GOOD_APP, and 0 to 10 is
        // DO_NOTHING_APP.
        if (liumangLevel >= 60) {
            appCategory = AppCategory.LIUMANG_APP;
        } else if (liumangLevel > 40) {
            appCategory = AppCategory.RUBBISH_APP;
        } else if (liumangLevel > 25) {
            appCategory = AppCategory.HUMAN_APP;
        } else if (liumangLevel > 10) {
            appCategory = AppCategory.THREE_GOOD_APP;
        } else {
            appCategory = AppCategory.DO_NOTHING_APP;
        }
        return appCategory;
    }

    /**
     * The asset's keys are the hex strings from encryptString(packageName, "app_level"), so each
     * package name is encrypted before lookup. The first package with a non-empty level decides
     * the result, with levels 1 to 5 mapped in order. An unknown or unparsable level, or no
     * matching package, gives HUMAN_APP.
     */
    private AppCategory classifyByLevelConfig(AppUsage appUsage) {
        AppCategory appCategory = AppCategory.HUMAN_APP;
        if (levelConfig == null) {
            levelConfig = new Properties();
            InputStream levelStream = null;
            try {
                levelStream = context.getAssets().open("level");
                levelConfig.load(levelStream);
            } catch (IOException e) {
                e.printStackTrace();
                // The finally block still closes the stream. levelConfig is already a new empty
                // Properties by now, so later calls skip the load, find no keys and return
                // HUMAN_APP.
                return appCategory;
            } finally {
                if (levelStream != null) {
                    try {
                        levelStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String[] packageArray = appUsage.packages;
        if (packageArray != null && packageArray.length > 0) {
            for (int i = 0; i < packageArray.length; i++) {
                String packageName = packageArray[i];
                String levelKey = encryptString(packageName, "app_level");
                if (levelKey == null) {
                    continue;
                }
                String level = (String) levelConfig.get(levelKey);
                if (level != null && !"".equals(level)) {
                    try {
                        switch (Integer.parseInt(level)) {
                            case 1:
                                appCategory = AppCategory.DO_NOTHING_APP;
                                break;
                            case 2:
                                appCategory = AppCategory.THREE_GOOD_APP;
                                break;
                            case 3:
                                appCategory = AppCategory.HUMAN_APP;
                                break;
                            case 4:
                                appCategory = AppCategory.RUBBISH_APP;
                                break;
                            case 5:
                                appCategory = AppCategory.LIUMANG_APP;
                                break;
                            default:
                                appCategory = AppCategory.HUMAN_APP;
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        appCategory = AppCategory.HUMAN_APP;
                    }
                    // The search stops at the first package that has a level, even if that level
                    // failed to parse.
                    break;
                }
            }
        }
        return appCategory;
    }

    /**
     * Returns true if any entry is this app or one of the fixed related packages; a null or empty
     * array gives false.
     */
    private boolean containsSelfPackage(String[] packageArray) {
        boolean containsSelfPackage = false;
        if (packageArray == null || packageArray.length <= 0) {
            return containsSelfPackage;
        }
        for (int i = 0; i < packageArray.length; i++) {
            if (isOwnApp(packageArray[i])) {
                containsSelfPackage = true;
                break;
            }
        }
        return containsSelfPackage;
    }

    /**
     * Refreshes usageMap first. A positive total lists each stored uid with its share of that
     * total. Otherwise it lists running processes by their share of /proc CPU ticks. The result is
     * sorted by AppInfo's natural order in both cases.
     */
    public List getUsageList() {
        List appUsageList = new ArrayList();
        AppInfo appInfo = null;

        double powerSumLast = refreshUsageDatabase();

        this.runningProcesses = this.activityManager.getRunningAppProcesses();
        DecimalFormat dFormat = new DecimalFormat("#0.00");
        if (powerSumLast > 0) {
            Map pidMap = new HashMap();
            // Maps each resolved uid to a pid; when several running processes share a uid, the
            // last one in the list wins, and uid 0 means none of the process's package names
            // resolved.
            for (int i = 0; i < runningProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningProcess = (ActivityManager.RunningAppProcessInfo) runningProcesses.get(i);
                int uid = getUidOfPackages(runningProcess.pkgList);
                if (uid != 0) {
                    pidMap.put(Integer.valueOf(uid), Integer.valueOf(runningProcess.pid));
                }
            }

            Set entrySet = usageMap.entrySet();
            Iterator iter = entrySet.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();

                int uid = (Integer) entry.getKey();
                AppUsage appUsage = (AppUsage) entry.getValue();
                double powerSumAverage = appUsage.powerSinceLast;

                if (powerSumAverage == 0) {
                    continue;
                }
                // For example, powerSinceLast 2.0 out of a total of 8.0 gives 25.0, shown as
                // "25.00%" with category 25; shares under 0.1 percent are dropped.
                powerSumAverage = 100 * powerSumAverage / powerSumLast;
                if (powerSumAverage < 0.1) {
                    continue;
                }

                // The result can be "" or "system"; if the package manager does not know the name
                // it throws, and the entry is skipped.
                String packageName = resolvePackageName(appUsage);
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    if (applicationInfo == null) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }

                appInfo = new AppInfo();
                appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                appInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
                appInfo.setPackageName(packageName);
                // The power figure is truncated to a long, so 2.7 is stored as 2.
                appInfo.setUsageTime((long) appUsage.powerSinceLast);
                appInfo.setUid(uid);
                if (pidMap == null || !pidMap.containsKey(uid)) {
                    appInfo.setRunning(false);
                } else {
                    appInfo.setRunning(true);
                    if (((Integer) pidMap.get(uid)).intValue() > 0) {
                        appInfo.setPid(((Integer) (pidMap.get(uid))).intValue());
                    }
                }

                appInfo.setProcessName(dFormat.format(powerSumAverage) + "%");

                appInfo.setCategory((int) (powerSumAverage));

                // An entry is marked non-system only if it is user-installed or an updated system
                // app, and is not one of the own packages.
                if (isUserInstalled(applicationInfo) && !isOwnApp(packageName)) {
                    appInfo.setSystemApp(false);
                } else {
                    appInfo.setSystemApp(true);
                }

                appUsageList.add(appInfo);
            }
        } else {
            // In /proc/<pid>/stat, splitting on single spaces puts utime and stime, in clock
            // ticks, at indices 13 and 14. Processes are keyed by name, so two processes with the
            // same name keep only the last count, while the total still adds both.
            double totalCpuTime = 0;

            FileUtils fu = new FileUtils();
            Map cupTimeMap = new HashMap();

            for (int i = 0; i < runningProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningProcess = (ActivityManager.RunningAppProcessInfo) runningProcesses.get(i);
                if (containsSelfPackage(runningProcess.pkgList)) {
                    continue;
                }
                String content = fu.readFile("/proc/" + runningProcess.pid + "/stat");
                if (content == null || "".equals(content)) {
                    continue;
                }
                String[] stats = content.split(" ");
                long utime = Long.parseLong(stats[13]);
                long stime = Long.parseLong(stats[14]);

                long psrun = utime + stime;

                cupTimeMap.put(runningProcess.processName, Long.valueOf(psrun));
                totalCpuTime += psrun;
            }

            // Ticks at or below one ten-thousandth of the total are left out of the denominator,
            // so small processes do not dilute the shares.
            double totalCpuTimeContainMin = sumAboveThreshold(cupTimeMap, totalCpuTime);
            //遍历所有cpu时间
            Set cupTimeEntrySet = cupTimeMap.entrySet();
            Iterator iter = cupTimeEntrySet.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String processName = (String) entry.getKey();
                ApplicationInfo app;
                try {
                    // The process name is looked up as a package name, so processes whose names
                    // are not package names, such as those with a suffix after a colon, throw here
                    // and are skipped.
                    app = packageManager.getApplicationInfo(processName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if (app == null || isOwnApp(app.packageName)) {
                    continue;
                }

                long processCptTime = (Long) entry.getValue();
                if (processCptTime == 0) {
                    continue;
                }
                // totalCpuTimeContainMin is a double, so the division is not truncated; 500 ticks
                // out of 2000 give 25.0. If every process fell under the threshold, the
                // denominator is 0 and the result is infinite or NaN.
                double percent = 100L * processCptTime / totalCpuTimeContainMin;
                if (percent <= 0.1) {
                    continue;
                }
                appInfo = new AppInfo();
                appInfo.setIcon(app.loadIcon(packageManager));
                appInfo.setAppName(app.loadLabel(packageManager).toString());
                appInfo.setPackageName(processName);
                appInfo.setUid(app.uid);
                appInfo.setUsageTime(processCptTime);
                appInfo.setProcessName(dFormat.format(percent) + "%");

                appInfo.setCategory((int) percent);

                if (isUserInstalled(app) && !isOwnApp(processName)) {
                    appInfo.setSystemApp(false);
                } else {
                    appInfo.setSystemApp(true);
                }
                appInfo.setRunning(true);

                appUsageList.add(appInfo);
            }
        }
        Collections.sort(appUsageList);
        return appUsageList;
    }

    /**
     * The system uid maps to "system". Otherwise the process name is used if it is an installed
     * package, then the first listed package with a non-zero icon, and "" if nothing qualifies.
     */
    private String resolvePackageName(AppUsage appUsage) {
        String packageName;
        if (appUsage == null) {
            packageName = "";
        } else if (appUsage.uid == Process.SYSTEM_UID) {
            packageName = "system";
        } else {
            String temp = appUsage.processName;
            if (isPackageInstalled(temp)) {
                packageName = temp;
            } else {
                packageName = findPackageWithIcon(appUsage.packages);
            }
        }
        return packageName;
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any exception, including a null name, just moves on to the next entry, and a package without
     * an icon is passed over.
     */
    private String findPackageWithIcon(String[] processNames) {
        String packageName = "";
        if (processNames == null || processNames.length < 1) {
            return packageName;
        }
        for (int i = 0; i < processNames.length; i++) {
            String processName = processNames[i];
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(processName, 0);
                if (applicationInfo.icon != 0) {
                    packageName = processName;
                    break;
                }
            } catch (Exception e) {
                continue;
            }
        }
        return packageName;
    }

    private double sumAboveThreshold(Map cupTimeMap, double totalTimeContains) {
        double totalCpuTimeContainMin = 0;
        // The threshold is truncated to a long, so a total of 25000 gives 2 and only entries above
        // 2 are counted.
        long mim = (long) (totalTimeContains / 10000);
        Set entrySet = cupTimeMap.entrySet();
        Iterator iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            long cputime = (Long) entry.getValue();
            if (cputime > mim) {
                totalCpuTimeContainMin += cputime;
            }
        }
        return totalCpuTimeContainMin;
    }


    /**
     * 采集当前信息并保存到数据库
     */
    public void collectUsageSnapshot() {
        // The stats are reloaded on every snapshot, so each call picks the BatteryStats path or
        // the /proc path afresh.
        loadBatteryStats();
        Calendar calendar = Calendar.getInstance();
        // The same wall-clock time in milliseconds is written to every row of this snapshot.
        long openTime = calendar.getTimeInMillis();

        // 不用账户，通过进程id，pid，取package
        if (batteryStats == null) {

            this.runningProcesses = activityManager.getRunningAppProcesses();

            FileUtils fu = new FileUtils();
            for (int i = 0; runningProcesses != null && i < runningProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningProcess = (ActivityManager.RunningAppProcessInfo) runningProcesses
                        .get(i);
                String process = runningProcess.processName;
                int pid = runningProcess.pid;
                String content = fu.readFile("/proc/" + pid + "/stat");
                // psrun stays 0 when the stat file is empty or unreadable, and the row is still
                // written.
                long psrun = 0;

                if (content != null && !"".equals(content)) {
                    String[] stats = content.split(" ");
                    long utime = Long.parseLong(stats[13]);
                    long stime = Long.parseLong(stats[14]);
                    psrun = utime + stime;
                }

                String[] packageArray = runningProcess.pkgList;
                if (containsSelfPackage(packageArray)) {
                    continue;
                }
                int uid = getUidOfPackages(packageArray);
                // Only the system uid and uids above FIRST_APPLICATION_UID are kept; the value
                // FIRST_APPLICATION_UID itself, and the 0 returned when no package resolves, are
                // both dropped.
                if (uid != Process.SYSTEM_UID && uid <= Process.FIRST_APPLICATION_UID) {
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("pid", pid);
                values.put("psrun", psrun);
                String packageName = joinPackages(packageArray);
                values.put("pkg", packageName);
                values.put("process", process);
                values.put("opentime", openTime);

                saveUsageRecord(uid, values);

            }
        } else {

            // Both bases are in microseconds, from elapsedRealtime and uptimeMillis in ms * 1000.
            long realtime = batteryStats.computeBatteryRealtime(
                    SystemClock.elapsedRealtime() * 1000,
                    BatteryStats.STATS_SINCE_CHARGED);

            // Both are microsecond bases: realtime feeds the wakelock and sensor timers, and
            // uptime feeds the service start times.
            long uptime = batteryStats.computeBatteryUptime(SystemClock.uptimeMillis() * 1000,
                    BatteryStats.STATS_SINCE_CHARGED);
            SparseArray<? extends BatteryStats.Uid> uidStats = batteryStats.getUidStats();
            int n = uidStats.size();
            for (int i = 0; i < n; i++) {
                BatteryStats.Uid uidstat = uidStats.valueAt(i);
                int uid = uidstat.getUid();
                if (uid <= Process.FIRST_APPLICATION_UID && uid != Process.SYSTEM_UID) {
                    continue;
                }
                ContentValues values = new ContentValues();
                Map processStats = uidstat.getProcessStats();
                // This is the sum of estimateProcCpuPower over the uid's processes, each divided
                // by 1000.
                double cpu = estimateProcCpuPowerTotal(uidstat, processStats);

                long user = 0, system = 0, fore = 0;
                Iterator iter = processStats.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    BatteryStats.Uid.Proc proc = (BatteryStats.Uid.Proc) entry.getValue();
                    user += proc.getUserTime(BatteryStats.STATS_SINCE_CHARGED) * 10;
                    system += proc.getSystemTime(BatteryStats.STATS_SINCE_CHARGED) * 10;
                    fore += proc.getForegroundTime(BatteryStats.STATS_SINCE_CHARGED) * 10;
                }

                Map packageStats = uidstat.getPackageStats();
                // c only decides whether the row is saved; it is not written to values.
                double c=  sumServiceStartTime(packageStats, uptime);

                Map wakelockStats = uidstat.getWakelockStats();

                double wakelockPower[] = getWakelockPower(wakelockStats, realtime);
                long tcp = getNetworkBytes(uidstat,
                        BatteryStats.STATS_SINCE_CHARGED);
                // TrafficStats counts bytes since device boot, while tcp covers the period since
                // the last charge, so the two byte figures cover different spans.
                long tcpTX = TrafficStats.getUidTxBytes(uid);
                long tcpRX = TrafficStats.getUidRxBytes(uid);
                // getDataPowerPerByte is computed once and cached, so every uid in this and later
                // snapshots uses the same per-byte cost.
                double dataPower = tcp * getDataPowerPerByte();

                SparseArray sensorStats = uidstat.getSensorStats();
                double[] sensorPowerStats = getSensorPower(context, sensorStats,
                        realtime);

                values.put("uid", uid);
                // Uids with no packages are skipped only after all of their figures have been
                // computed.
                String[] packageArray = packageManager.getPackagesForUid(uid);
                if (packageArray == null || packageArray.length == 0) {
                    continue;
                }
                String packageName = joinPackages(packageArray);

                values.put("pkg", packageName);
                values.put("cpu", cpu);
                values.put("cpu_time_user", user + system);
                values.put("cpu_fore_time", fore);
                values.put("wakelock", wakelockPower[0]);
                values.put("wakelock_time", wakelockPower[1]);
                values.put("wakelock_count", wakelockPower[2]);
                values.put("data", dataPower);
                values.put("data_tx", tcpTX);// byte
                values.put("data_rx", tcpRX);// byte
                values.put("sensor", sensorPowerStats[0]);
                values.put("sensor_time", sensorPowerStats[1]);
                values.put("opentime", openTime);

                double powerSum = cpu + c + wakelockPower[0]
                        + dataPower;
                powerSum += sensorPowerStats[0];
                // The negated comparison also skips a NaN sum, which never compares greater than
                // 0.
                if (!(powerSum > 0.0)) {
                    continue;
                }
                saveUsageRecord(uid, values);
            }
        }
    }

    private double estimateProcCpuPowerTotal(BatteryStats.Uid uidstat, Map processStats) {
        double c = 0;
        if (processStats != null) {
            Iterator iter = processStats.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BatteryStats.Uid.Proc proc = (BatteryStats.Uid.Proc) entry.getValue();
                // Each process estimate is divided by 1000, so 125000 contributes 125.
                c += estimateProcCpuPower(uidstat, proc) / 1000;
            }
        }
        return c;
    }

    /**
     * Joins with commas and no trailing comma: {"a", "b", "c"} gives "a,b,c"; a null or empty
     * array gives "".
     */
    private String joinPackages(String[] packageArray) {
        String result = "";
        if (packageArray != null && packageArray.length >= 1) {
            int packageCount = packageArray.length;
            for (int i = 0; i < packageCount; i++) {
                String temp = packageArray[i];
                if (i <= packageCount - 2) {
                    result = result + temp + ",";
                } else {
                    result = result + temp;
                }
            }
        }
        return result;
    }

    /**
     * Returns {power, time in ms}. Each sensor adds power * ms / 1000; for example, 0.5 over 4000
     * ms adds 2.0. The GPS handle uses the profile's gps.on; other handles use the power of the
     * sensor with that handle, or 0 when none is found.
     */
    private double[] getSensorPower(Context context, SparseArray sensorStats, long realtime) {
        double sensorComsumePowerAndTime[] = new double[2];
        sensorComsumePowerAndTime[0] = 0;
        sensorComsumePowerAndTime[1] = 0;
        if (sensorStats != null) {
            SensorManager sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            for (int k = 0; k < sensorStats.size(); k++) {
                BatteryStats.Uid.Sensor sensor = (BatteryStats.Uid.Sensor) sensorStats.valueAt(k);
                int sensorHandle = sensor.getHandle();
                BatteryStats.Timer timer = sensor.getSensorTime();
                long sensorTime = timer.getTotalTimeLocked(realtime,
                        BatteryStats.STATS_SINCE_CHARGED) / 1000;
                double sensorPower = 0;
                switch (sensorHandle) {
                    case BatteryStats.Uid.Sensor.GPS:
                        sensorPower = (Double) powerTable.get("gps.on");
                        break;
                    default:
                        // The full sensor list is fetched again for each non-GPS sensor, and the
                        // first handle match sets the power.
                        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                        for (Sensor s : sensorList) {
                            if (s.getHandle() == sensorHandle) {
                                sensorPower = s.getPower();
                                break;
                            }
                        }
                }
                sensorComsumePowerAndTime[0] += sensorPower * sensorTime / 1000;
                sensorComsumePowerAndTime[1] += sensorTime;
            }
        }
        return sensorComsumePowerAndTime;
    }

    /**
     * Adds mobile and Wi-Fi bytes in both directions for the given window; a null uid gives 0.
     */
    private long getNetworkBytes(BatteryStats.Uid uidstat, int iType) {
        if (uidstat == null) {
            return 0;
        } else {
            return uidstat.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_RX_DATA, iType)
                    + uidstat.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_TX_DATA, iType)
                    + uidstat.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_RX_DATA, iType)
                    + uidstat.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_TX_DATA, iType);
        }
    }

    /**
     * Returns {power, time in ms, count}, using only partial wakelocks. For example, 50,000,000
     * microseconds gives 50,000 ms, and with cpu.active 200 the power is 200 * 50000 / 1000 / 100
     * = 100. A null map returns all zeros.
     */
    private double[] getWakelockPower(Map wakelockStats, long realtime) {
        double wakelockPowerAndTimeCount[] = new double[3];
        wakelockPowerAndTimeCount[0] = 0;
        wakelockPowerAndTimeCount[1] = 0;
        wakelockPowerAndTimeCount[2] = 0;
        if (wakelockStats != null) {
            long wakelockTime = 0;
            long wakelockCount = 0;
            Iterator iter = wakelockStats.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                BatteryStats.Uid.Wakelock wakelock = (BatteryStats.Uid.Wakelock) entry.getValue();
                BatteryStats.Timer timer = wakelock.getWakeTime(BatteryStats.WAKE_TYPE_PARTIAL);
                if (timer != null) {
                    wakelockTime += timer.getTotalTimeLocked(realtime,
                            BatteryStats.STATS_SINCE_CHARGED);
                    wakelockCount += timer.getCountLocked(BatteryStats.STATS_SINCE_CHARGED);
                }
            }
            wakelockTime = wakelockTime / 1000;

            double powerPartial = (Double) powerTable.get("cpu.active") * (double) wakelockTime / 1000 / 100;

            wakelockPowerAndTimeCount[0] = powerPartial;
            wakelockPowerAndTimeCount[1] = wakelockTime;
            wakelockPowerAndTimeCount[2] = wakelockCount;
        }
        return wakelockPowerAndTimeCount;
    }

    private double sumServiceStartTime(Map packageStats, long uptime) {
        double a = 0;
        if (packageStats != null) {
            Iterator iter = packageStats.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry packageEntry = (Map.Entry) iter.next();
                BatteryStats.Uid.Pkg stats = (BatteryStats.Uid.Pkg) packageEntry.getValue();
                Map serviceStats = stats.getServiceStats();
                Iterator ser = serviceStats.entrySet().iterator();
                while (ser.hasNext()) {
                    Map.Entry entryser = (Map.Entry) ser.next();
                    BatteryStats.Uid.Pkg.Serv servce = (BatteryStats.Uid.Pkg.Serv) entryser.getValue();
                    long startTime = servce.getStartTime(uptime,
                            BatteryStats.STATS_SINCE_CHARGED);
                    // Integer division happens before the cast, so a start time of 2,500,000 adds
                    // 2 and any remainder is dropped.
                    a += (double) (startTime / 1000000);
                }
            }
        }
        return a;
    }

    /**
     * An exception is printed and swallowed, so one failed row does not stop the snapshot loop;
     * the database is closed after every single record.
     */
    private void saveUsageRecord(int uid, ContentValues values) {
        BatteryDatabase batteryDatabase = null;
        try {
            batteryDatabase = BatteryDatabase.getInstance(context);
            batteryDatabase.upsertUsage(uid, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (batteryDatabase != null) {
                batteryDatabase.close();
            }
        }
    }

    /**
     * Lists only uids or processes that are running now, are user-installed and are not own
     * packages, then attaches each process's memory through fillMemoryUsage.
     */
    public List getRunningAppUsage() {
        List appList = new ArrayList();
        AppInfo appInfo = null;

        double powerSumLast = refreshUsageDatabase();

        if (this.activityManager == null) {
            this.activityManager = (ActivityManager) context.getSystemService("activity");
        }

        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }

        runningProcesses = activityManager.getRunningAppProcesses();

        if (powerSumLast > 0) {
            // 构造一个pid，uid的容器
            Map pidMap = new HashMap();
            for (int i = 0; i < runningProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningProcess = (ActivityManager.RunningAppProcessInfo) runningProcesses.get(i);
                int uid = getUidOfPackages(runningProcess.pkgList);
                if (uid != 0) {
                    pidMap.put(uid, runningProcess.pid);
                }
            }

            Set entrySet = usageMap.entrySet();
            Iterator iter = entrySet.iterator();
            // 遍历所有当前的应用
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int uid = (Integer) entry.getKey();

                // 如果所有运行的进程中没有这个UID，则进入下一次循环
                if (!pidMap.containsKey(uid)) {
                    continue;
                }

                AppUsage appUsage = (AppUsage) entry.getValue();
                double last = appUsage.powerSinceLast;

                // The cast truncates, so any powerSinceLast below 1.0 is skipped here, which is
                // stricter than the zero check in getUsageList.
                if ((long) last == 0) {
                    continue;
                }

                String packageName = resolvePackageName(appUsage);
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    if (!isUserInstalled(applicationInfo)
                            || isOwnApp(applicationInfo.packageName)) {
                        continue;
                    }
                    if (applicationInfo == null) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                appInfo = new AppInfo();
                appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                appInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
                appInfo.setPackageName(packageName);
                appInfo.setPid((Integer) pidMap.get(uid));
                appInfo.setUid(uid);
                appList.add(appInfo);
            }
        } else {
            // Fallback: each running process with non-zero CPU ticks whose name is an installed
            // user package is listed with its own pid.
            FileUtils fu = new FileUtils();
            for (int i = 0; runningProcesses != null && i < runningProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningProcess = (ActivityManager.RunningAppProcessInfo) runningProcesses
                        .get(i);
                int pid = runningProcess.pid;
                String content = fu.readFile("/proc/" + pid + "/stat");
                if (content == null || "".equals(content)) {
                    continue;
                }

                String[] stats = content.split(" ");
                long utime = Long.parseLong(stats[13]);
                long stime = Long.parseLong(stats[14]);
                long psrun = utime + stime;
                if (psrun == 0) {
                    continue;
                }
                String processName = runningProcess.processName;
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = packageManager.getApplicationInfo(processName, 0);
                    if (!isUserInstalled(applicationInfo)
                            || isOwnApp(applicationInfo.packageName)) {
                        continue;
                    }
                    if (applicationInfo == null) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                appInfo = new AppInfo();
                appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                appInfo.setAppName(applicationInfo.loadLabel(packageManager).toString());
                appInfo.setPackageName(processName);
                appInfo.setPid(pid);
                appInfo.setUid(applicationInfo.uid);
                appList.add(appInfo);
            }
        }
        if (appList != null && appList.size() > 0) {
            Collections.sort(appList);
        }

        return fillMemoryUsage(context, appList);
    }

    /**
     * 填充应用内存使用情况
     */
    private List fillMemoryUsage(Context context, List appList) {
        // pids follows the order of appList, and getProcessMemoryInfo returns one entry per pid in
        // that order, so index j pairs them. Total PSS is in kilobytes and is stored in bytes:
        // 20480 KB becomes 20,971,520.
        int pids[] = new int[appList.size()];
        for (int k = 0; k < appList.size(); k++) {
            pids[k] = ((AppInfo) appList.get(k)).getPid();
        }
        Map memMap = new HashMap();
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService("activity");
        }
        Debug.MemoryInfo memInfoArray[] = activityManager.getProcessMemoryInfo(pids);
        for (int j = 0; j < memInfoArray.length; j++) {
            long mem = ((long) memInfoArray[j].getTotalPss()) * 1024;
            memMap.put(pids[j], mem);
        }

        for (int k = 0; k < appList.size(); k++) {
            AppInfo appInfo = (AppInfo) appList.get(k);
            appInfo.setStartTime((Long) memMap.get(appInfo.getPid()));
        }
        return appList;
    }

    /**
     * The AES key comes from a SHA1PRNG of the "Crypto" provider seeded with the key bytes, so the
     * same key string and input give the same hex output. Any failure, including a missing
     * provider, gives null, and null input also gives null.
     */
    public static String encryptString(String content, String key) {
        String enRet = null;
        if (content == null || key == null) {
            return enRet;
        }
        try {
            enRet = toHexString(aesEncrypt(generateAesKey(key.getBytes()), content.getBytes()));
        } catch (Throwable t) {
            // result stays null
        }
        return enRet;
    }

    private static byte[] aesEncrypt(byte[] key, byte[] clear) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        // Plain "AES" uses the provider's default mode and padding.
        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.ENCRYPT_MODE, sks);
        return cipher.doFinal(clear);
    }

    private static byte[] generateAesKey(byte[] pass) throws NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenerator kg = KeyGenerator.getInstance("AES");

        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");

        sr.setSeed(pass);
        kg.init(128, sr);

        return kg.generateKey().getEncoded();
    }

    /**
     * Each byte becomes two uppercase hex digits, so {0x0A, 0xFF} gives "0AFF".
     */
    public static String toHexString(byte b[]) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() == 1) {
                plainText = '0' + plainText;
            }
            buffer.append(plainText.toUpperCase());
        }
        return buffer.toString();
    }

    /**
     * Returns the uid of the first name that resolves as a package, or 0 when none does or the
     * array is null or empty.
     */
    private int getUidOfPackages(String[] processNames) {
        int uid = 0;
        if (processNames != null && processNames.length > 0) {
            for (int i = 0; i < processNames.length; i++) {
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(processNames[i], 0);
                    uid = info.uid;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return uid;
    }

    /**
     * Returns a blended per-byte data cost, weighted by mobile versus other traffic. Wi-Fi is
     * costed at 125000 bytes per second. Mobile defaults to 200000 bits per second, or uses the
     * measured rate 8 * mobileBytes * 1000 / radioTimeMs when positive. For example, 1,000,000 mobile bytes over
     * 40,000 ms gives 200,000 bps, which is 25,000 bytes per second. The result is cached in
     * dataPowerCache and never recomputed. When batteryStats or powerTable is null the method
     * returns 0 without caching it. An exception caches 0.
     */
    private double getDataPowerPerByte() {
        if (dataPowerCache != -1) {
            return dataPowerCache;
        }
        if (batteryStats == null) {
            return 0;
        }
        if (powerTable == null) {
            return 0;
        }
        try {
            // Wi-Fi power is divided by 1 and radio power by 0.5, so the radio's per-byte base is
            // twice radio.active.
            double dataRate[] = {1, 0.5};
            double dataPower[] = {
                    (Double) powerTable.get("wifi.active"),
                    (Double) powerTable.get("radio.active")};
            // Divide dataPower[] by dataRate[]
            double dataPowerPerByte[] = new double[2];
            for (int i = 0; i < 2; i++) {
                dataPowerPerByte[i] = dataPower[i] / dataRate[i];
            }
            long MOBILE_BPS = 200000;
            long mobileData = batteryStats.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_RX_DATA, BatteryStats.STATS_SINCE_CHARGED)
                    + batteryStats.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_TX_DATA, BatteryStats.STATS_SINCE_CHARGED);
            long otherData = batteryStats.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_RX_DATA, BatteryStats.STATS_SINCE_CHARGED)
                    + batteryStats.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_TX_DATA, BatteryStats.STATS_SINCE_CHARGED);
            // The active radio time is in microseconds, so dividing by 1000 gives milliseconds for
            // the bits-per-second formula below.
            long radioTime = (batteryStats.getMobileRadioActiveTime(SystemClock.elapsedRealtime() * 1000, BatteryStats.STATS_SINCE_CHARGED) / 1000);
            if (radioTime != 0 && (8 * mobileData * 1000) / radioTime > 0) {
                MOBILE_BPS = (8 * mobileData * 1000) / radioTime;
            }

            double mobilePowerPerByte = dataPowerPerByte[1] / (MOBILE_BPS / 8.0);
            double wifiPowerPerByte = dataPowerPerByte[0] / 125000;
            if (mobileData + otherData != 0) {
                dataPowerCache = ((mobilePowerPerByte * mobileData) +
                        (wifiPowerPerByte * otherData)) /
                        (mobileData + otherData);
            } else {
                dataPowerCache = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataPowerCache = 0;
        }
        return dataPowerCache;
    }

    /**
     * True for apps without FLAG_SYSTEM and for system apps that have been updated.
     */
    private boolean isUserInstalled(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;

    }

    /**
     * Matches this app's own package name or one of three fixed package names.
     */
    private boolean isOwnApp(String packageName) {
        return context.getPackageName().equals(packageName)
                || "com.nd.android.smarthome".equals(packageName)
                || "com.nd.android.pandahome2".equals(packageName)
                || "com.nd.android.launcher91".equals(packageName);
    }
}
