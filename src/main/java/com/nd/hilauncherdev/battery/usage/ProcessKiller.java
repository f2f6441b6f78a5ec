package com.nd.hilauncherdev.battery.usage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nd.hilauncherdev.battery.appinfo.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 结束后台进程: kills the background processes of the battery screens' app lists and remembers
 * when it last did.
 */
public class ProcessKiller {

    private static ProcessKiller instance;

    private long lastKillTime = 0;

    /**
     * The list left by the last kill; the screens count it instead of the running apps for 60 s.
     */
    public List<AppInfo> recentApps = new ArrayList<AppInfo>();

    /**
     * The apps the next optimization will kill.
     */
    public List<AppInfo> protectedApps = new ArrayList<AppInfo>();

    private ProcessKiller() {
    }

    public static synchronized ProcessKiller getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessKiller();
        }
        return instance;
    }

    /**
     * When killProcesses last ran, in ms since the epoch; 0 before the first time.
     */
    public long getLastKillTime() {
        return lastKillTime;
    }

    public void setRecentApps(List<AppInfo> recentApps) {
        this.recentApps = recentApps;
    }

    public void setProtectedApps(List<AppInfo> protectedApps) {
        this.protectedApps = protectedApps;
    }

    /**
     * Asks the system to kill each listed app's background processes. This app is never killed, and
     * system apps that were never updated only when includeSystem is set.
     */
    public void killProcesses(Context context, List<AppInfo> apps, boolean includeSystem) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        for (AppInfo app : apps) {
            String packageName = app.getPackageName();
            if (packageName == null || packageName.equals(context.getPackageName())) {
                continue;
            }
            if (!includeSystem) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
            }
            am.killBackgroundProcesses(packageName);
        }
        lastKillTime = System.currentTimeMillis();
    }
}
