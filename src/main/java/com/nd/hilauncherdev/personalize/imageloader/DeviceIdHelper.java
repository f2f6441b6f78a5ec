/*
 * Reads the telephony device ID and falls back to the fixed string "91" when there is no Context,
 * when the ID is null or empty, or when the lookup throws, for example without the phone-state
 * permission.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdHelper {
    /**
     * 获取设备的imei
     */
    public static String getDeviceId2(Context ctx) {
        if (ctx == null) {
            return "91";
        } else {
            String deviceId = "91";
            try {
                deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (deviceId != null && !"".equals(deviceId))
                    return deviceId;
                deviceId = "91";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceId;
        }
    }
}
