/*
 * Reports device RAM in megabytes and asks the system to stop other apps' background processes,
 * through one shared instance that the first getInstance call creates. The total comes from
 * parsing /proc/meminfo and the available amount from ActivityManager; getMemoryStats combines
 * them into a used/total pair. killBackgroundApps walks every package of each running process and
 * skips this app and, optionally, system apps.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 系统内存: figures in MB, total from /proc/meminfo, available from ActivityManager.
 */
public class SystemMemoryOperator {

    private static SystemMemoryOperator instance;

    private final Context context;

    private SystemMemoryOperator(Context context) {
        // The application context is kept when there is one, so the long-lived singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context of later
     * calls is ignored.
     */
    public static synchronized SystemMemoryOperator getInstance(Context context) {
        if (instance == null) {
            instance = new SystemMemoryOperator(context);
        }
        return instance;
    }

    /**
     * Total RAM in MB, read from the MemTotal line of /proc/meminfo; 0 when it can't be read.
     */
    public long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // "MemTotal:        3882040 kB"
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    // The value is in kB, and integer division truncates: 3882040 kB gives 3791
                    // MB.
                    return Long.parseLong(kb) / 1024;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no MemTotal line exists or reading or parsing failed.
        return 0;
    }

    /**
     * RAM the system reports as available, in MB.
     */
    public long getAvailMemory() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes; dividing by 1024 * 1024 gives whole MB, rounded down.
        return info.availMem / (1024 * 1024);
    }

    /**
     * {used, total} in MB, where used is total minus available.
     */
    public int[] getMemoryStats(Context ctx) {
        long total = getTotalMemory();
        long used = total - getAvailMemory();
        // Clamped so a failed total read (0) does not give negative usage: total 0 and available
        // 1500 would give -1500, reported as 0.
        return new int[]{(int) Math.max(0, used), (int) total};
    }

    /**
     * Same as getMemoryStats.
     */
    public int[] getMemoryInfo(Context ctx) {
        return getMemoryStats(ctx);
    }

    /**
     * Asks the system to kill the background processes of every running app but this one. System
     * apps are spared unless includeSystem is set.
     */
    public void killBackgroundApps(boolean includeSystem) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String self = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Processes without a package list are skipped.
            if (process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                if (self.equals(packageName)) {
                    continue;
                }
                if (!includeSystem) {
                    try {
                        // The package's flags decide through AppFilter.isSystemApp whether it
                        // counts as a system app.
                        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                        if (AppFilter.isSystemApp(info)) {
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that cannot be looked up is left alone rather than killed.
                        continue;
                    }
                }
                am.killBackgroundProcesses(packageName);
            }
        }
    }
}
