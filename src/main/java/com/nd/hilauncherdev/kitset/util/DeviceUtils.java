/*
 * Collects device helpers: model checks, ROM-version checks, px-to-sp conversion, status bar
 * height and a shortened MD5 hex string. Model checks lowercase the model name and look for a
 * substring. ROM checks run the getprop shell command and compare its first output line. Any
 * failure in these checks yields false rather than an exception.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils extends DeviceInfo {

    /**
     * Substring match, so any model whose lowercased name contains "sm-n900" also matches; an
     * exception while reading the model gives false.
     */
    public static boolean isModelSmN900() {
        try {
            return getDeviceModel().toLowerCase().contains("sm-n900");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isModelD2_0082() {
        try {
            return getDeviceModel().toLowerCase().contains("d2-0082");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isModelK910() {
        try {
            return getDeviceModel().toLowerCase().contains("k910");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only devices that pass isHuaweiDevice are checked; the property must equal "EmotionUI_3.0"
     * ignoring case, so other 3.x values do not match, and an IOException gives false.
     */
    public static boolean isEmotionUi3() {
        if (isHuaweiDevice()) {
            try {
                Process p = Runtime.getRuntime().exec(
                        "getprop ro.build.version.emui");
                InputStreamReader ir = new InputStreamReader(p.getInputStream());
                BufferedReader input = new BufferedReader(ir);
                String curStatus = input.readLine();
                ir.close();
                p.destroy();
                if ("EmotionUI_3.0".equalsIgnoreCase(curStatus)) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isModelC8817d() {
        try {
            return getDeviceModel().toLowerCase().contains("c8817d");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否Y22iL机型
     */
    public static boolean isModelY22il() {
        try {
            return getDeviceModel().toLowerCase().contains("y22il");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否G750-T01机型
     */
    public static boolean isModelG750T01() {
        try {
            return getDeviceModel().toLowerCase().contains("g750-t01");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the EMUI check, this comparison is case-sensitive and exact; an empty or missing
     * property line gives false.
     */
    public static boolean isOppoRomV2() {
        try {
            Process p = Runtime.getRuntime().exec("getprop ro.build.version.opporom");
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String curStatus = input.readLine();
            input.close();
            ir.close();
            p.destroy();
            if ("V2.0.0".equals(curStatus)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为酷派8675机型
     */
    public static boolean isModelCoolpad8675() {
        try {
            // Reads Build.MODEL directly instead of getDeviceModel.
            return Build.MODEL.toLowerCase().contains("coolpad 8675");
        } catch (Exception e) {
            return false;
        }
    }

    public static int pxToSp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values to nearest; e.g. 45 px at
        // scaledDensity 2.0 gives 22.5 + 0.5 = 23.
        return (int) (pxValue / fontScale + 0.5f);

    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        try {
            boolean fullScreen = (activity.getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // Fullscreen windows have no visible status bar, so 0 is returned without reflection.
            if (fullScreen) {
                return 0;
            }
            // Read the hidden internal status bar dimension id via reflection
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static String md5Short(String s) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digest = messageDigest.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers never get a null digest;
            // a null s throws from getBytes.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Create Hex String
        StringBuilder hexString = new StringBuilder(2 * digest.length);
        for (byte aDigest : digest) {
            // Bytes below 0x10 get a leading zero so each byte is always two hex characters and
            // the full string is 32 characters.
            if ((0xFF & aDigest) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(0xFF & aDigest));
        }

        // Keeps characters 8 through 23, the 16 hex digits of digest bytes 4 to 11.
        return hexString.toString().substring(8, 24);
    }
}
