package com.nd.hilauncherdev.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.LauncherModel;

/**
 * 从桌面图标打开应用。
 */
public class AppLauncher {

    /**
     * Starts the app of intent in its own task; an app that is gone or refuses to start is told
     * with a toast. A started app's launch count goes up. The caller has set the tapped view's
     * bounds on the intent.
     */
    public static void launch(View view, Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            LauncherModel.incrementLaunchCountForIntent(activity, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
