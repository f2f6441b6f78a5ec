package com.nd.hilauncherdev.kitset.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * Asks the PackageManager which apps are installed and how to launch them.
 */
public class AppInstallChecker {

    /**
     * Whether the package is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Same as isAppInstalled. */
    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * Whether the APK file still needs installing: its package is missing, or installed with a
     * lower version code than versionCode. An unreadable APK counts as not installed.
     */
    public static boolean isNotInstalled(Context context, String apkPath, int versionCode) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, 0);
        if (archive == null) {
            return true;
        }
        try {
            return pm.getPackageInfo(archive.packageName, 0).versionCode < versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The package's launcher intent, or null if it has no launcher activity or is not installed.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * MAIN/LAUNCHER intent for the component, started in its own task as a launcher does.
     */
    public static Intent createLaunchIntent(ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * The activity the intent starts, or null if nothing handles it.
     */
    public static ResolveInfo resolveActivity(Intent intent, PackageManager pm) {
        return pm.resolveActivity(intent, 0);
    }

    /** Same as resolveActivity. */
    public static ResolveInfo resolveIntent(Intent intent, PackageManager pm) {
        return resolveActivity(intent, pm);
    }

    /** Same as resolveActivity. */
    public static ResolveInfo getResolveInfo(Intent intent, PackageManager pm) {
        return resolveActivity(intent, pm);
    }

    /**
     * Every MAIN/LAUNCHER activity, that is every app icon a launcher shows.
     */
    public static List<ResolveInfo> queryLauncherApps(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(intent, 0);
    }

    /** Same as queryLauncherApps. */
    public static List<ResolveInfo> queryMainActivities(PackageManager pm) {
        return queryLauncherApps(pm);
    }

    /**
     * Opens the system details screen of the package.
     */
    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        IntentUtils.startActivitySafely(context, intent);
    }

    /** Same as openAppDetails. */
    public static void showAppDetails(Context context, String packageName) {
        openAppDetails(context, packageName);
    }
}
