/*
 * Checks location access for the app itself, using its own process and user id.
 */
package com.nd.hilauncherdev.weather.provider.data.citystore;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 定位权限检查
 */
public class LocationPermission {

    /**
     * 应用是否有精确或粗略定位权限
     */
    public static boolean isGranted(Context context) {
        // Either permission is enough; fine is checked first and coarse only when fine is not
        // granted.
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
