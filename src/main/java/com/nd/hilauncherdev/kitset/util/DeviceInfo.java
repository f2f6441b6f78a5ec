package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Device, firmware, network and package facts. DeviceUtils extends this class with more model
 * checks, so its callers reach these methods through either name.
 */
public class DeviceInfo {

    /** System properties that name the ROM, read once by init(). */
    private static String miuiVersion;
    private static String emuiVersion;

    /**
     * Reads the ROM system properties that the isSpecialRom checks use. Those checks call it
     * themselves if it has not run yet.
     */
    public static void init() {
        miuiVersion = getSystemProperty("ro.miui.ui.version.name");
        emuiVersion = getSystemProperty("ro.build.version.emui");
    }

    /**
     * Reads a system property through android.os.SystemProperties; an unset property, or any
     * failure, gives "".
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    private static void ensureInit() {
        if (miuiVersion == null) {
            init();
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Same as getModel. */
    public static String getDeviceModel() {
        return getModel();
    }

    /** Same as getModel. */
    public static String getPhoneModel() {
        return getModel();
    }

    /** Same as getModel. */
    public static String getMachineName() {
        return getModel();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Android release, such as "4.4.2".
     */
    public static String getFirmwareVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Same as getSdkInt. */
    public static int getSdkVersion() {
        return getSdkInt();
    }

    /** Same as getSdkInt. */
    public static int getApiLevel() {
        return getSdkInt();
    }

    /**
     * Hardware name and main ABI, such as "qcom armeabi-v7a".
     */
    public static String getCpuInfo() {
        return Build.HARDWARE + " " + Build.CPU_ABI;
    }

    /**
     * Screen size in pixels as "widthxheight".
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * True when an su binary is present in one of the usual system paths.
     */
    public static boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /**
     * Version code of this app.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Version name of this app.
     */
    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Version name of the package, or "" if it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Identifies this installation of the app: its first install time in milliseconds, as text.
     * An update keeps the id; a fresh install gets a new one.
     */
    public static String getInstallId(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Label of the installed package, or the package name if it is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Same as isNetworkAvailable. */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Type name of the active network, such as "WIFI" or "MOBILE", or "none" without one.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Same as hasExternalStorage. */
    public static boolean isSdCardAvailable() {
        return hasExternalStorage();
    }

    /** Same as hasExternalStorage. */
    public static boolean isStorageAvailable() {
        return hasExternalStorage();
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Same as isHuawei. */
    public static boolean isHuaweiDevice() {
        return isHuawei();
    }

    public static boolean isSmartisan() {
        return "smartisan".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * MIUI, known by its ro.miui.ui.version.name property.
     */
    public static boolean isSpecialRomA() {
        ensureInit();
        return miuiVersion.length() > 0;
    }

    /**
     * EMUI, known by its ro.build.version.emui property.
     */
    public static boolean isSpecialRomB() {
        ensureInit();
        return emuiVersion.length() > 0;
    }

    /**
     * Flyme, which names itself in the build display id.
     */
    public static boolean isSpecialRomC() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * Stock Google devices, whose messaging app takes the WAP MMS type rather than the mms-sms
     * directory type.
     */
    public static boolean useWapMmsType() {
        return "google".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * MIUI keeps the wallpaper still, so a scrolling wallpaper is not offered there.
     */
    public static boolean isRollingDisabled() {
        return isSpecialRomA();
    }

    /**
     * A device with a small app heap (under 64 MB), which is spared the optional menu entries.
     */
    public static boolean isRestrictedDevice() {
        return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
    }

    /**
     * A screen of 7 inches or more across its diagonal, measured with the physical dpi.
     */
    public static boolean isLargeScreenDevice() {
        DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        return Math.sqrt(w * w + h * h) >= 7.0;
    }

    /**
     * Foldable phones, which name themselves "Fold" in the model.
     */
    public static boolean isFoldDevice() {
        return Build.MODEL != null && Build.MODEL.toLowerCase().contains("fold");
    }

    /**
     * Nexus tablets, whose wallpaper already fills the height.
     */
    public static boolean isNoHeightScaleModel() {
        return "Nexus 7".equals(Build.MODEL) || "Nexus 9".equals(Build.MODEL) || "Nexus 10".equals(Build.MODEL);
    }

    /**
     * Galaxy Tab series (models "SM-T..."), whose wallpaper already fills the height.
     */
    public static boolean isNoHeightScaleSeries() {
        return Build.MODEL != null && Build.MODEL.startsWith("SM-T");
    }

    /**
     * Devices whose home chooser must be the framework ResolverActivity to list every launcher:
     * Huawei.
     */
    public static boolean needsSystemResolver() {
        return isHuawei();
    }

    /**
     * Devices whose own home chooser explains the choice, so the generic hint toast is left out:
     * MIUI.
     */
    public static boolean shouldSkipSetDefaultToast() {
        return isSpecialRomA();
    }
}
