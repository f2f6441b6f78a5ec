/*
 * Static helpers that read the version of an installed package, whether external storage is
 * mounted, and the state of the active network. Each version lookup has a one-argument form that
 * passes the calling app's own package name. Lookup failures are logged and replaced by a default
 * value. The network checks query the ConnectivityManager's active network on every call.
 */
package com.baidu.dynamicloader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

public class TelephoneUtil {
    private static final String TAG = "TelephoneUtil";

    /**
     * 获取应用程序版本名称信息
     * 
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * 获取应用程序版本名称信息
     * 
     * @param context
     * @param pkgName
     *            包名
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context, String pkgName) {
        String pkgVersionName = "";
        try {
            // An unknown package throws NameNotFoundException, which is caught here, so the result
            // stays the empty string.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_META_DATA);
            pkgVersionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return pkgVersionName;
    }

    /**
     * 获取应用程序版本CODE
     * 
     * @param context
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 获取应用程序版本CODE
     * 
     * @param context
     * @param pkgName
     *            包名
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context, String pkgName) {
        int pkgVersionCode = 0;
        try {
            // On any failure, including an unknown package name, the returned code stays 0.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_INSTRUMENTATION);
            pkgVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return pkgVersionCode;
    }

    /**
     * 检查是否存在SDCard
     * 
     * @return
     */
    public static boolean isSdcardExist() {
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only, removed or shared
        // reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 查网络是否可用
     * 
     * @param context
     * @return
     */
    public synchronized static boolean isNetworkAvailable(Context context) {
        boolean networkConnected = false;

        // Returns false for a null context, a missing connectivity service or no active network;
        // the active network must be both available and connected to count.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                    networkConnected = true;
                }
            }
        }

        return networkConnected;
    }

    /**
     * 当前是否为WIFI连接状态
     * 
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        // Requires a non-null context; a null active network, or any type other than TYPE_WIFI
        // such as mobile data, gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
