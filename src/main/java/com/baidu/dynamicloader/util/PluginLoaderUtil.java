/*
 * Works out where plugin files and their private dex-optimization and native-library folders live,
 * and reads plugin manifests through PluginContext's cache. Enabling a plugin first checks that
 * its manifest parses, then records it in preferences. Built-in plugins are byte-copied from the
 * native library directory into the plugin folder, both when they are enabled and when
 * repairPlugin restores a damaged file.
 */
package com.baidu.dynamicloader.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;

import com.baidu.dynamicloader.activity.PluginContext;
import com.baidu.dynamicloader.bean.WidgetPositionType;
import com.baidu.dynamicloader.bean.WidgetType;
import com.baidu.dynamicloader.interfaces.ITransfer.PluginTransferListener;
import com.bd.android.mobolauncher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 插件的路径、清单信息、启用和修复。
 *
 * 插件文件放在插件目录（PluginConstant.getPluginDir）下；随宿主安装包带的内置插件由安装程序释放到
 * 宿主的 native 库目录，文件名为 "lib" + 插件名 + ".so"。启用的插件记在 sp_dynamic_plugin 中：
 * 插件名 -> 插件目录下的文件名，另有 插件名.type 和 插件名.position。
 */
public class PluginLoaderUtil {

    /**
     * 插件 dex 优化输出目录（宿主私有目录，每个插件一个）。
     */
    public static String getPluginDexOptPath(Context context, String pluginName) {
        // Directory creation is attempted but not checked; the path is returned even if mkdirs
        // fails.
        File dir = new File(context.getDir("plugin_dexopt", Context.MODE_PRIVATE), pluginName);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 插件 so 库目录（宿主私有目录，每个插件一个）。
     */
    public static String getPluginLibPath(Context context, String pluginName) {
        File dir = new File(context.getDir("plugin_lib", Context.MODE_PRIVATE), pluginName);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 要启动的插件组件类名：intent 中指定的主类（PluginConstant.EXTRA_MAIN_CLASS_NAME）；否则 intent
     * 显式指向的插件 Activity 或 Service；否则插件清单中的主 Activity。都没有时为 ""。
     */
    public static String getStartClassName(String dexPath, Intent intent) {
        // The explicit extra has priority and needs no manifest parse.
        if (intent != null) {
            String mainClassName = intent.getStringExtra(PluginConstant.EXTRA_MAIN_CLASS_NAME);
            if (!StringUtil.isEmpty(mainClassName)) {
                return mainClassName;
            }
        }
        PackageParser.Package pkg = PluginContext.getPluginAppInfo(dexPath).getPkg();
        if (pkg == null) {
            // An unparsable or missing plugin gives "" even when the intent names a component.
            return "";
        }
        ComponentName component = intent == null ? null : intent.getComponent();
        // Only the class name of the component is compared; its package name is not checked.
        // Activities are searched before services.
        if (component != null) {
            for (PackageParser.Activity activity : pkg.activities) {
                if (activity.className.equals(component.getClassName())) {
                    return activity.className;
                }
            }
            for (PackageParser.Service service : pkg.services) {
                if (service.className.equals(component.getClassName())) {
                    return service.className;
                }
            }
        }
        String mainClassName = findMainActivityClassName(pkg);
        return mainClassName == null ? "" : mainClassName;
    }

    /**
     * 插件清单中响应 MAIN/LAUNCHER 的 Activity 类名，没有时为 null。
     */
    public static String findMainActivityClassName(PackageParser.Package pkg) {
        // Manifest order decides: the first activity with a filter holding both MAIN and LAUNCHER
        // is taken, and MAIN without LAUNCHER does not count.
        for (PackageParser.Activity activity : pkg.activities) {
            for (PackageParser.ActivityIntentInfo filter : activity.intents) {
                if (filter.hasAction(Intent.ACTION_MAIN) && filter.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    return activity.className;
                }
            }
        }
        return null;
    }

    /**
     * 内置插件文件的路径。
     */
    public static String getInnerPluginName(Context context, String pluginName) {
        // For example pluginName "weather" gives nativeLibraryDir + "/libweather.so".
        return context.getApplicationInfo().nativeLibraryDir + "/lib" + pluginName + ".so";
    }

    /**
     * 插件文件的版本号（清单中的 versionCode），文件不存在或无法解析时为 0。
     */
    public static int getVerCode(String pluginPath) {
        // Goes through the cached manifest, so repeated checks on an unchanged file do not
        // re-parse it.
        PackageParser.Package pkg = PluginContext.getPluginAppInfo(pluginPath).getPkg();
        return pkg == null ? 0 : pkg.mVersionCode;
    }

    /**
     * 把内置插件释放到插件目录下的 jarName 并启用它。
     */
    public static void enableInnerPlugin(Context context, WidgetType widgetType, String pluginName, String jarName,
            PluginTransferListener listener) {
        // Listener order: onInstalling, then onTransferError if the copy fails. Otherwise
        // enablePlugin either reports its own error or leads to onInstallSuc.
        if (listener != null) {
            listener.onInstalling(context);
        }
        try {
            copy(new File(getInnerPluginName(context, pluginName)),
                    new File(PluginConstant.getPluginDir(context), jarName));
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onTransferError(context, PluginConstant.STATE_FAILED);
            }
            return;
        }
        // No position type is passed, so "<name>.position" is stored as -1.
        if (enablePlugin(context, widgetType, null, jarName, pluginName, listener) && listener != null) {
            listener.onInstallSuc(context);
        }
    }

    /**
     * 启用插件目录下的插件 pluginName（文件 jarName，为空时是 pluginName + ".jar"）：插件能解析时记下它，
     * 返回 true；否则返回 false。
     */
    public static boolean enablePlugin(Context context, WidgetType widgetType, WidgetPositionType positionType,
            String jarName, String pluginName, PluginTransferListener listener) {
        // For example pluginName "weather" with an empty jarName gives "weather.jar" in the plugin
        // folder.
        String fileName = StringUtil.isEmpty(jarName) ? pluginName + ".jar" : jarName;
        File file = new File(PluginConstant.getPluginDir(context), fileName);
        // A file that does not exist or does not parse is rejected here, and nothing is written to
        // preferences.
        if (PluginContext.getPluginAppInfo(file.getPath()).getPkg() == null) {
            if (listener != null) {
                listener.onTransferError(context, PluginConstant.STATE_FAILED);
            }
            return false;
        }
        // The file name, type and position are committed together; an earlier record for the same
        // plugin name is overwritten.
        context.getSharedPreferences(context.getString(R.string.sp_dynamic_plugin), Context.MODE_PRIVATE).edit()
                .putString(pluginName, fileName)
                .putInt(pluginName + ".type", widgetType == null ? -1 : widgetType.getValue())
                .putInt(pluginName + ".position", positionType == null ? -1 : positionType.getValue())
                .commit();
        return true;
    }

    /**
     * 修复插件：清掉它的 dex 优化输出，有内置插件时把它重新释放到 dexPath。
     */
    public static void repairPlugin(Context context, String dexPath, String pkgName) {
        // Deleting the optimized output makes the plugin's class loader re-optimize the file on
        // its next build; listFiles gives null when the folder can't be read.
        File[] optFiles = new File(getPluginDexOptPath(context, pkgName)).listFiles();
        if (optFiles != null) {
            for (File optFile : optFiles) {
                optFile.delete();
            }
        }
        File inner = new File(getInnerPluginName(context, pkgName));
        // Without a built-in copy only the optimized output is cleared; a failed copy is printed
        // and not reported to the caller.
        if (inner.isFile()) {
            try {
                copy(inner, new File(dexPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        // Creates the target folder first. FileOutputStream truncates an existing target, so the
        // copy replaces the old file.
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            // Opened inside the outer try so the input stream is still closed if creating the
            // output fails.
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8192-byte chunks until read returns -1; write uses the count read,
                // since the last chunk is usually short.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
