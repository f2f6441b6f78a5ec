// Stand-in for com.baidu.android.bba.common.util.CommonParam of a common-parameters SDK, an outside SDK
// that no registry serves.
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonParam {

    /**
     * The device's id: 32 upper-case hex digits, the MD5 of its ANDROID_ID, brand and model, so it
     * stays the same across calls and restarts.
     */
    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + Build.BRAND + "|" + Build.MODEL;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(seed.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
