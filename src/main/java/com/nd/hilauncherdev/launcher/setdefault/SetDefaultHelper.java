/*
 * Chooses how to send the user to the system's default-home setting. On Huawei EmotionUI 3.0,
 * trySetDefault opens the settings app's preferred-app screen. On Android 4.0 to 4.3 devices
 * outside the Samsung, Smartisan and Oppo V2 checks, it launches this app's own ResolverActivity14
 * or ResolverActivity16, unless the model is the HTC one. Its return value tells the caller
 * whether it must fall back itself. showHomeChooser is a separate route that fires a HOME intent
 * directly, and invokeMethod is a general reflection helper.
 */
package com.nd.hilauncherdev.launcher.setdefault;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.ToastNotifier;
import com.nd.hilauncherdev.launcher.Launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 默认桌面辅助设置类，用于区分去向系统默认桌面设置页或者触发自定义默认桌面设置页
 *
 */
public class SetDefaultHelper {

    /**
     * 执行设置默认桌面操作
     *
     * @param context
     * @return true：已启动默认桌面设置界面 <br /> false：未启动，需由调用方另行处理
     */
    public static boolean trySetDefault(Context context) {
        // Stays false unless a screen was started. The EmotionUI branch sets it true
        // unconditionally, because openPreferredSettings catches its own failures.
        boolean startedResolverListActivityPlus = false;

        if(isEmotionUI()){
            openPreferredSettings(context);
            startedResolverListActivityPlus = true;
        }else {
            if (needsFallback()) {
                if (!isHtc802w()) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // Within needsFallback's range, API 14 and 15 open ResolverActivity14, and API
                    // 16 to 18 open ResolverActivity16.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        intent.setComponent(new ComponentName("com.bd.android.mobolauncher", "com.nd.hilauncherdev.launcher.setdefault.ResolverActivity14"));
                    } else {
                        intent.setComponent(new ComponentName("com.bd.android.mobolauncher", "com.nd.hilauncherdev.launcher.setdefault.ResolverActivity16"));
                    }
                    // If the explicit component cannot be started, the exception is caught and
                    // false is returned, so DefaultLauncherTask shows its toast and HOME intent.
                    try {
                        context.startActivity(intent);
                        startedResolverListActivityPlus = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return startedResolverListActivityPlus;
    }

    /**
     * True only for API 14 through 18 on devices outside the three vendor checks. For example, API
     * 17 on another vendor gives true, and API 19 gives false.
     */
    private static boolean needsFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
                && !DeviceInfo.isSamsung() && !DeviceInfo.isSmartisan() && !DeviceUtils.isOppoRomV2();
    }

    /**
     * Looks the method up with getDeclaredMethod, so only methods declared on that exact class are
     * found, not inherited ones. Pass null as the object for static methods. Any failure is
     * printed and returns null, which cannot be told apart from a method that returns null or
     * void.
     */
    public static Object invokeMethod(Object needInvokeObject, String className, String invokeMethodName,
                                      Class<?>[] methodParameterTypes, Object[] methodParameterValues) {
        Object invokeResultObject = null;
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getDeclaredMethod(invokeMethodName, methodParameterTypes);
            invokeResultObject = method.invoke(needInvokeObject, methodParameterValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invokeResultObject;
    }

    public static void showHomeChooser(Context context, boolean isShowToastMsg) {

        if (isShowToastMsg) {
            ToastNotifier.showLongToast(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? R.string.set_default_toast_text : R.string.set_default_toast_text2);
        }

        //这些机型直接调用系统ResolverActivity弹出默认桌面选择窗口
        if (DeviceInfo.isSamsung() || DeviceInfo.isSmartisan()) {
            Intent homeintent = new Intent(Intent.ACTION_MAIN);
            homeintent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            homeintent.addCategory(Intent.CATEGORY_DEFAULT);
            homeintent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(homeintent);
        } else {
            Intent homeintent = new Intent(Intent.ACTION_MAIN);
            homeintent.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets this run from a non-Activity context; the Samsung and Smartisan branch
            // above does not set it.
            homeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(homeintent);
        }
    }

    //操作系统是否为EmotionUI 3.0
    public static boolean isEmotionUI(){
        // Non-Huawei devices return at once, without starting a shell process.
        if(!DeviceInfo.isHuawei()){

            return false;
        }
        String field = "ro.build.version.emui";
        String line = null;
        try {
            // Reads the system property through the getprop command and takes only the first
            // output line. No output leaves line null, and an IOException does too; both give
            // false.
            Process p = Runtime.getRuntime().exec("getprop " + field);
            InputStreamReader isr = new InputStreamReader(p.getInputStream());
            BufferedReader reader = new BufferedReader(isr);
            line = reader.readLine();
            isr.close();
            p.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Matches only "EmotionUI_3.0", ignoring case; any other version string returns false.
        return "EmotionUI_3.0".equalsIgnoreCase(line);
    }

    //HTC 802w 不走自定义默认桌面选择界面
    public static boolean isHtc802w(){
        // The device model is checked as a trailing part of "HTC 802w", so a model of "HTC 802w"
        // or "802w" both match.
        if("HTC 802w".endsWith(DeviceInfo.getModel())){
            return true;
        }
        return false;
    }



    /**
     * Opens the settings app's preferred-app screen, passing this package, the Launcher class
     * name, a HOME intent and its matching filter as extras named preferred_app_*, together with
     * is_user_confirmed set to true.
     */
    public static void openPreferredSettings(Context ctx){
        try {
            String className = ctx.getPackageName();
            String className1 = Launcher.class.getName();

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            // The intent is built from the filter's own first action and category, so the intent
            // and filter passed to settings describe the same HOME match.
            Intent intent = new Intent (filter.getAction(0));
            String category = filter.getCategory(0);
            intent.addCategory (category);

            Intent settingsIntent = new Intent();
            // Adds NEW_TASK only when the context is not an Activity, since starting from other
            // contexts needs a new task.
            if (!(ctx instanceof Activity)) {
                settingsIntent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            }

                settingsIntent.setClassName ("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
                settingsIntent.putExtra ("preferred_app_package_name", className);
                settingsIntent.putExtra ("preferred_app_class_name", className1);
                settingsIntent.putExtra ("is_user_confirmed", true);


            settingsIntent.putExtra("preferred_app_intent", intent);
            settingsIntent. putExtra("preferred_app_intent_filter", filter);
            settingsIntent. putExtra("preferred_app_label", ctx.getResources().getString(R.string.title_activity_resolver));
            ctx.startActivity(settingsIntent);
        }catch (Exception e){
            e.printStackTrace();
            // If the preferred-settings screen cannot be started, the preferred list screen is
            // tried instead. This intent gets NEW_TASK from a non-Activity context, and its own
            // failure is caught.
            Intent intent = new Intent();
            if (!(ctx instanceof Activity)) {
                intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClassName ("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity");
            try {
                ctx.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

}
