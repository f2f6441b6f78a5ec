package com.nd.hilauncherdev.kitset;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;

/**
 * Small set-up steps shared by the launcher's activities and views.
 */
public class ActivityHelper {

    /**
     * The launcher's own screens are portrait only.
     */
    public static void init(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Same as init.
     */
    public static void setupActivity(Activity activity) {
        init(activity);
    }

    /**
     * Home screen set-up: portrait, and keys typed on the desktop start a local search.
     */
    public static void setup(Activity launcher) {
        init(launcher);
        launcher.setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
    }

    /**
     * True while the activity is alive and not finishing.
     */
    public static boolean isActivityReady(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Lets the activity draw behind a translucent status bar (API 19 and later).
     */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Before translucent status bars existed: dims the status bar while the view is shown.
     */
    public static void setupLegacyStatusBar(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * True when the user has slowed animations down (animator duration scale above 1).
     */
    public static boolean prefersSlowAnimation(View view) {
        float scale = Settings.Global.getFloat(view.getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        return scale > 1.0f;
    }

    /**
     * Draws the view in software below API 28, where hardware rendering ignores shadow layers on
     * shapes.
     */
    public static void disableHardwareAcceleration(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Crop view set-up: its highlight draws shadows and clipped paths, see
     * disableHardwareAcceleration.
     */
    public static void configureView(View view) {
        disableHardwareAcceleration(view);
    }

    /**
     * Gives an animating view its own hardware layer.
     */
    public static void attach(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Marks the view as a live drop target and gives a short haptic tick.
     */
    public static void onDragEnterView(View view) {
        view.setActivated(true);
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void onDragExitView(View view) {
        view.setActivated(false);
    }
}
