package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar visibility and style of an activity window. The methods that take a Context act
 * only when it is an Activity, since only an activity has a window to change.
 */
public class StatusBarUtils {

    /**
     * Shows or hides the status bar: hiding sets FLAG_FULLSCREEN, showing clears it and sets
     * FLAG_FORCE_NOT_FULLSCREEN.
     */
    public static void setStatusBarVisible(Context context, boolean visible) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /** Same as setStatusBarVisible. */
    public static void setStatusBarShown(Context context, boolean shown) {
        setStatusBarVisible(context, shown);
    }

    /**
     * Applies the fullscreen setting: fullscreen hides the status bar.
     */
    public static void applyFullscreen(Context context, boolean fullscreen) {
        setStatusBarVisible(context, !fullscreen);
    }

    /**
     * Translucent (true) lets the content draw under the status bar.
     */
    public static void setStatusBarStyle(Activity activity, boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Whether the window's content starts under the status bar, as a translucent status bar
     * makes it.
     */
    public static boolean isStatusBarInset(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * Status bar height in pixels, 0 for a fullscreen window.
     */
    public static int getStatusBarHeight(Activity activity) {
        return DeviceUtils.getStatusBarHeight(activity);
    }
}
