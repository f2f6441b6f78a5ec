/*
 * Reads a plugin archive's version code through PackageManager and picks the download address for
 * a plugin upgrade. getInstallPluginVersion joins a directory and a file name into one path and
 * hands it to getRightVersionCode, which reports 0 when there is no usable archive.
 */
package com.baidu.dynamicloader.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.dynamicloader.DynAdapterInterface;
import com.baidu.dynamicloader.upgrade.PluginUpgradeInfo;

/**
 * 已安装插件的版本和升级包的下载地址。
 */
public class PluginTransferUtil {

    /**
     * 插件目录 pluginDir 下插件文件 fileName 的版本号，没有可用的插件时为 0。
     */
    public static int getInstallPluginVersion(Context context, String pluginDir, String fileName) {
        // The path is plain concatenation, so pluginDir must end with a separator: "/data/p/" plus
        // "a.apk" works, but "/data/p" gives "/data/pa.apk".
        return getRightVersionCode(context, pluginDir + fileName);
    }

    /**
     * 插件文件 pluginPath 的版本号（由 PackageManager 读取安装包信息），没有可用的插件时为 0。
     */
    public static int getRightVersionCode(Context context, String pluginPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(pluginPath, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 升级包的下载地址：插件配置中给出的地址，没有时由宿主的适配器给出。
     */
    public static String getPluginDownloadUrl(Context context, PluginUpgradeInfo info, DynAdapterInterface adapter) {
        if (!StringUtil.isEmpty(info.getDownloadUrl())) {
            return info.getDownloadUrl();
        }
        return adapter.getPluginDownloadUrl(context, info);
    }
}
