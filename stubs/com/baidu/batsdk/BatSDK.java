// Stand-in for com.baidu.batsdk.BatSDK of the crash and usage reporting SDK, an outside SDK that
// no registry serves. It is inert: it records and sends nothing.
package com.baidu.batsdk;

import android.app.Activity;

public class BatSDK {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
