// Stand-in for com.baidu.batsdk.SdkConfig of the crash-reporting SDK, an outside SDK that no
// registry serves.
package com.baidu.batsdk;

public class SdkConfig {
    /** When true, crash reports are uploaded over Wi-Fi only. */
    public static boolean UPLOAD_CRASH_ONLY_WIFI = false;
}
