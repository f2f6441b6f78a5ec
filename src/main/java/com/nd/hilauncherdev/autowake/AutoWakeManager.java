/*
 * Brings this app's Launcher activity to the front when the screen turns off or the device
 * finishes booting, but only if this package is not the preferred home app and another home app is
 * in the foreground. register hooks a BootReceiver up to those two broadcasts, and each broadcast
 * creates a fresh manager that runs handleIntent. handleIntent checks, in order, the preferred
 * home settings, the top running task, the installed home activities and a four-hour throttle
 * stored in ConfigPreferences. It calls launchLauncher only when every check passes.
 */
package com.nd.hilauncherdev.autowake;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.config.ConfigPreferences;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.Launcher;

import java.util.LinkedList;
import java.util.List;

public class AutoWakeManager {
    /**
     * Set by register or directly by BootReceiver; handleIntent and launchLauncher read it, so it
     * must be assigned before either runs.
     */
    public Context context;

    public void register(Context context) {
        this.context = context;
        BootReceiver receiver = new BootReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Screen-off broadcasts reach only receivers registered at run time like this one, not
        // ones declared in the manifest.
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        this.context.registerReceiver(receiver, intentFilter);
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) ||
                action.equals(Intent.ACTION_SCREEN_OFF)) {


            // Runs the whole check-and-launch sequence under this manager's monitor so that calls
            // on one instance do not interleave.
            synchronized (AutoWakeManager.this) {

                // If the user has already set this package as the default home app, pressing home
                // returns here by itself and nothing is launched.
                if (isLauncherPreferred(this.context)) {
                    return;
                }

                ComponentName topActivity = getTopActivity();

                // With no running task info to inspect, the launcher is started without the
                // remaining checks or the time limit.
                if (topActivity == null) {
                    launchLauncher();
                    return;
                }

                String topPackageName = topActivity.getPackageName();

                if (topPackageName.equals(this.context.getPackageName())) {
                    //当前Launcher已经在最顶层，不需要执行Wake操作
                    return;
                }

                //判断前台的Activity是否是Launcher
                boolean isTopLauncher = false;
                // Lists every activity that answers MAIN with HOME; the top package counts as a
                // launcher only if one of these belongs to it.
                List launchers = queryHomeActivities();
                for (Object o : launchers) {
                    ResolveInfo info = (ResolveInfo) o;
                    if (info.activityInfo.packageName.equals(topPackageName)) {
                        isTopLauncher = true;
                        break;
                    }
                }

                // An ordinary app in front, rather than another home app, is left undisturbed.
                if (!isTopLauncher) {
                    return;
                }

                // isWakeTimeExpired is called first, so when it finds the time expired it records
                // a new wake time even on boot; on boot the launch goes ahead whatever the time.
                boolean shouldAutoWake = isWakeTimeExpired()
                        || action.equals(Intent.ACTION_BOOT_COMPLETED);
                if (!shouldAutoWake) {
                    return;
                }

                Log.e("onIntentArrival", "shouldAutoWake");
                launchLauncher();
            }
        }
    }


    /**
     * Starts Launcher through IntentUtils when context is the app-wide one from
     * AppContextProvider, and otherwise with FLAG_ACTIVITY_NEW_TASK, which a non-activity context
     * such as a receiver's needs. If the first attempt throws, it retries once with that flag, and
     * an exception there reaches the caller.
     */
    private void launchLauncher() {
        Intent intent = new Intent(context, Launcher.class);
        try {
            if (context.equals(AppContextProvider.getContext())) {
                IntentUtils.startActivity(context, intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Returns true only when one of the preferred-activity filters this package holds declares
     * both MAIN and HOME, meaning the user chose it as default home; any error from the package
     * manager is printed and treated as false.
     */
    public boolean isLauncherPreferred(Context context) {
        boolean b = false;
        try {
            PackageManager pm = context.getPackageManager();
            List<ComponentName> set = new LinkedList<ComponentName>();
            List<IntentFilter> list = new LinkedList<IntentFilter>();
            pm.getPreferredActivities(list, set, context.getPackageName());
            int size = set.size();
            if (size > 0) {
                // 存在一个默认程序
                for (IntentFilter intentFilter : list) {
                    boolean action = intentFilter.hasAction(Intent.ACTION_MAIN);
                    boolean category = intentFilter.hasCategory(Intent.CATEGORY_HOME);
                    if (action && category) {
                        return true;
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return b;
    }

    public ComponentName getTopActivity() {
        ActivityManager activityManager = (ActivityManager) AppContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager
                .getRunningTasks(Integer.MAX_VALUE);
        // Index 0 is the most recently active task; an empty or null list yields null.
        return list != null && list.size() > 0 ? list.get(0).topActivity : null;
    }

    public List queryHomeActivities() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = AppContextProvider.getContext().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities whose filter also carries CATEGORY_DEFAULT.
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }


    /**
     * Returns true when more than four hours have passed since the stored auto-wake time, and
     * stores the current time in that case, so each true result starts a new four-hour window.
     */
    private boolean isWakeTimeExpired() {
        long lastWakeTime = ConfigPreferences.getInstance().getAutoWakeTime();

        //要超过4小时
        long needWakeMillis = 1000 * 60 * 60 * 4;

        // Example: stored at 08:00 and now 12:30 gives 12:30 − 4h = 08:30, later than 08:00, so
        // expired; now 11:00 gives 07:00, not expired.
        boolean expired = System.currentTimeMillis() - needWakeMillis > lastWakeTime;

        if (expired) {
            ConfigPreferences.getInstance().recordAutoWakeTime();
        }

        return expired;
    }
}
