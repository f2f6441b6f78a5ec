/*
 * Starts and stops plugin components by sending intents to host-side proxy classes instead of to
 * the plugin classes themselves. For activities, the plugin class is loaded through a class loader
 * built from the APK, dex-opt and lib paths. Its superclass chain and the current process name
 * then choose the proxy Activity class. Services always go to a proxy service class that the
 * caller supplies. In both cases the paths and the plugin class name travel as the KEY_ extras, so
 * the proxy can rebuild the same loader and instantiate the class.
 */
package com.baidu.dynamicloader.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.dynamicloader.activity.PluginContext;
import com.baidu.dynamicloader.process.ProcessControl;
import com.bd.android.mobolauncher.R;

public class ManagerUtil {
    /**
     * Fully qualified names of the framework base classes that getPluginClazz compares, one
     * superclass at a time, to pick a matching proxy.
     */
    private static final String ListActivitySupport = "android.app.ListActivity";
    private static final String TabActivitySupport = "android.app.TabActivity";
    private static final String ActivityGroupSupport = "android.app.ActivityGroup";
    private static final String ActivitySupport = "android.app.Activity";

    /**
     * 启动一个插件Activity
     *
     * @param context
     * @param dexPath
     * @param pluginPkgName
     * @param intent        如果为null，则打开的是插件的第一个Activity
     * @param requestCode
     * @param isForResult   如果需要返回值，传入true
     */
    public static void startPluginLoaderActivityWithConfirmClass(Context context, String dexPath, String pluginPkgName, Intent intent, int requestCode, boolean isForResult) {
        String className = PluginLoaderUtil.getStartClassName(dexPath, intent);
        // "".contains(x) is true only when x is the empty string, so an empty start class name
        // means nothing is launched.
        if ("".contains(className)) {
            return;
        }
        // The process name decides which family of proxy classes ProcessControl returns, so the
        // proxy matches the process the caller is running in.
        String processName = getCurrentProcessName(context);
        try {
            Intent mIntent = assembleIntent(context, dexPath, pluginPkgName, className, intent, processName);
            // A context that is not an Activity has no task to launch into, so Android requires
            // NEW_TASK for startActivity from it.
            if (!(context instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // When isForResult is true, context must be an Activity, since it is cast for
            // startActivityForResult.
            if (isForResult) {
                ((Activity) context).startActivityForResult(mIntent, requestCode);
            } else {
                context.startActivity(mIntent);
            }
        } catch (ClassNotFoundException e) {
            // Reached when the plugin class cannot be loaded or the process has no suitable proxy.
            // The user sees a toast, and an Activity caller is finished.
            e.printStackTrace();
            MessageUtils.makeLongToast(context, R.string.plugin_err_coding_wrong);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 拼装启动插件Activity所用的Intent
     *
     * @param context
     * @param dexPath
     * @param pluginPkgName
     * @param className
     * @param intent
     * @param processName
     * @return
     * @throws ClassNotFoundException
     */
    public static Intent assembleIntent(Context context, String dexPath, String pluginPkgName, String className, Intent intent, String processName) throws ClassNotFoundException {

        // The loader is built from the APK path plus the per-package dex-opt and native-lib
        // directories, with null as the last argument. The same two directories are put into the
        // intent below so the proxy can recreate this loader.
        ClassLoader loader = PluginContext.getApkClassLoader(
                dexPath,
                PluginLoaderUtil.getPluginDexOptPath(context, pluginPkgName),
                PluginLoaderUtil.getPluginLibPath(context, pluginPkgName),
                null);
        Class loadedClass = loader.loadClass(className);
        Class mClass = getPluginClazz(context, loadedClass, processName, intent);
        if (mClass == null) {
            // 本进程没有承载这类插件 Activity 的代理 Activity
            throw new ClassNotFoundException(className);
        }
        Intent mIntent;
        // A null intent yields a fresh explicit intent. Otherwise the caller's intent is cloned,
        // keeping its action, data, extras and flags, and only the target component is redirected
        // to the proxy. This leaves the caller's own intent unchanged.
        if (intent == null) {
            mIntent = new Intent(context, mClass);
        } else {
            mIntent = (Intent) intent.clone();
            mIntent.setClass(context, mClass);
        }
        mIntent.putExtra(PluginConstant.KEY_DEXPATH, dexPath);
        mIntent.putExtra(PluginConstant.KEY_DEXOPTPATH, PluginLoaderUtil.getPluginDexOptPath(context, pluginPkgName));
        mIntent.putExtra(PluginConstant.KEY_LIB_PATH, PluginLoaderUtil.getPluginLibPath(context, pluginPkgName));
        mIntent.putExtra(PluginConstant.KEY_CLASSNAME, className);
        return mIntent;
    }

    /**
     * 启动一个插件Service
     *
     * @param context
     * @param dexPath
     * @param pluginPkgName
     * @param intent
     */
    public static ComponentName startPluginLoaderServiceWithConfirmClass(Class pluginLoaderServiceClass, Context context, String dexPath, String pluginPkgName, Intent intent) {
        // Same empty-class-name guard as for activities, signalled here by a null ComponentName.
        String className = PluginLoaderUtil.getStartClassName(dexPath, intent);
        if ("".contains(className)) {
            return null;
        }
        // Only the extras of the caller's intent are copied, so its action and data do not reach
        // the proxy service. Unlike the activity path, the package name is also passed.
        Intent mIntent = new Intent(context, pluginLoaderServiceClass);
        if (intent != null) {
            mIntent.putExtras(intent);
        }
        mIntent.putExtra(PluginConstant.KEY_DEXPATH, dexPath);
        mIntent.putExtra(PluginConstant.KEY_DEXOPTPATH, PluginLoaderUtil.getPluginDexOptPath(context, pluginPkgName));
        mIntent.putExtra(PluginConstant.KEY_LIB_PATH, PluginLoaderUtil.getPluginLibPath(context, pluginPkgName));
        mIntent.putExtra(PluginConstant.KEY_PKGNAME, pluginPkgName);
        mIntent.putExtra(PluginConstant.KEY_CLASSNAME, className);

        return context.startService(mIntent);
    }

    /**
     * 停止一个插件Service
     *
     * @param context
     * @param dexPath
     * @param pluginPkgName
     * @param intent
     */
    public static boolean stopPluginLoaderServiceWithConfirmClass(Class pluginLoaderServiceClass, Context context, String dexPath, String pluginPkgName, Intent intent) {
        // Stopping is done by sending another start to the proxy service with KEY_STOP_MODE set to
        // true, not by stopService. The method returns true once that start has been sent.
        String className = PluginLoaderUtil.getStartClassName(dexPath, intent);
        if ("".contains(className)) {
            return false;
        }
        Intent mIntent = new Intent(context, pluginLoaderServiceClass);
        mIntent.putExtra(PluginConstant.KEY_DEXPATH, dexPath);
        mIntent.putExtra(PluginConstant.KEY_DEXOPTPATH, PluginLoaderUtil.getPluginDexOptPath(context, pluginPkgName));
        mIntent.putExtra(PluginConstant.KEY_LIB_PATH, PluginLoaderUtil.getPluginLibPath(context, pluginPkgName));
        mIntent.putExtra(PluginConstant.KEY_PKGNAME, pluginPkgName);
        mIntent.putExtra(PluginConstant.KEY_CLASSNAME, className);
        mIntent.putExtra(PluginConstant.KEY_STOP_MODE, true);

        context.startService(mIntent);
        return true;
    }

    /**
     * 根据插件类的父类选择对应的PluginLoader Activity类
     *
     * @param context
     * @param clazz
     * @param processName
     * @param intent
     * @return
     */
    public static Class getPluginClazz(Context context, Class clazz, String processName, Intent intent) {
        if (clazz != null) {
            Class pluginLoaderActivityClass = ProcessControl.getPluginLoaderActivityClass(processName);

            boolean isFound = false;

            // The walk begins at the direct superclass, and the first framework name matched ends
            // the loop. For example, a plugin class extending ListActivity matches on the first
            // step and gets the list proxy. If it extends a custom base that extends Activity, it
            // matches on the second step. If the chain reaches null first, the default proxy
            // chosen above is kept.
            do {
                clazz = clazz.getSuperclass();

                if (clazz == null) {
                    break;
                }

                // ListActivity
                if (ListActivitySupport.equals(clazz.getName())) {
                    pluginLoaderActivityClass = ProcessControl.getPluginLoaderListActivityClass(processName);
                    isFound = true;
                }// TabActivity
                else if (TabActivitySupport.equals(clazz.getName())) {
                    pluginLoaderActivityClass = ProcessControl.getPluginLoaderTabActivityClass(processName);
                    isFound = true;
                }// ActivityGroup
                else if (ActivityGroupSupport.equals(clazz.getName())) {
                    pluginLoaderActivityClass = ProcessControl.getPluginLoaderActivityGroupClass(processName);
                    isFound = true;
                }// Activity
                else if (ActivitySupport.equals(clazz.getName())) {

                    // The boolean extra "is_dialog" switches to the dialog proxy, but only for
                    // classes whose first matched ancestor is plain Activity.
                    if (intent != null && intent.getBooleanExtra("is_dialog", false)) {
                        pluginLoaderActivityClass = ProcessControl.getPluginLoaderDialogActivityClass(processName);
                    }
                    isFound = true;
                }
            } while (isFound != true);

            return pluginLoaderActivityClass;
        } else {
            return ProcessControl.getPluginLoaderActivityClass(processName);
        }
    }

    public static String getCurrentProcessName(Context context) {
        // Finds this process's name by matching its pid against the ActivityManager's
        // running-process list. If no entry matches, it returns the package name, which is the
        // default process name.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return context.getPackageName();
    }

    /**
     * Returns the pid of the first running process with exactly this name, or -1 if none is
     * listed.
     */
    public static int getProcessId(Context context, String processName) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.processName.equals(processName)) {
                return appProcess.pid;
            }
        }
        return -1;
    }

}
