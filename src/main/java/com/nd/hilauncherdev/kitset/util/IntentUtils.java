package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Starting activities and small intent-related checks. A context that is not an Activity gets
 * FLAG_ACTIVITY_NEW_TASK added, as Android requires. The plain start methods let a failure
 * (such as ActivityNotFoundException) reach the caller; the "Safe" ones log it and go on.
 */
public class IntentUtils {

    private static final String TAG = "IntentUtils";

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as startActivity. */
    public static void launchActivity(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /** Same as startActivity. */
    public static void startIntent(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /**
     * Starts the activity; a failure is logged only.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            startActivity(context, intent);
        } catch (Exception e) {
            Log.w(TAG, "cannot start " + intent, e);
        }
    }

    /** Same as startActivitySafely. */
    public static void startActivitySafe(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    /** Same as startActivitySafely. */
    public static void startIntentSafely(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    /**
     * Opens a system settings screen in its own task; a device without that screen logs it only.
     */
    public static void startSettingsIntent(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the activity for a result; a failure is logged only.
     */
    public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.w(TAG, "cannot start " + intent, e);
        }
    }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a short toast with the string resource.
     */
    public static void showToast(Context context, int resId) {
        ToastNotifier.showToast(context, resId);
    }

    /**
     * Whether the application flags mark a system app.
     */
    public static boolean isSystemAppFlags(int flags) {
        return (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Whether the application is installed for the current user.
     */
    public static boolean isInstalledApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
    }

    /**
     * Package of the activity on top of the front task, or null if none is reported.
     */
    public static String getTopPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getPackageName();
    }
}
