// Stand-in for com.baidu.batsdk.util.NetworkUtils of the crash-reporting SDK, an outside SDK that
// no registry serves. It answers from the ConnectivityManager.
package com.baidu.batsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * "WIFI" or "MOBILE" for the connected network of that type, "UNKNOWN" for one of another
     * type, "NONE" when there is no connected network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return "WIFI";
        case ConnectivityManager.TYPE_MOBILE:
            return "MOBILE";
        default:
            return "UNKNOWN";
        }
    }
}
