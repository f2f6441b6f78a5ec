/*
 * Answers whether a plugin is enabled by reading the name-to-file record in sp_dynamic_plugin.
 */
package com.baidu.dynamicloader.util;

import android.content.Context;

import com.bd.android.mobolauncher.R;

import java.io.File;

/**
 * 插件的启用状态（PluginLoaderUtil.enablePlugin 记下的）。
 */
public class DynamicPluginUtil {

    /**
     * 插件 pluginName 已启用，且它的文件还在 pluginDir 下。
     */
    public static boolean isPluginEnabled(Context context, String pluginDir, String pluginName) {
        String fileName = context.getSharedPreferences(context.getString(R.string.sp_dynamic_plugin),
                Context.MODE_PRIVATE).getString(pluginName, null);
        // Both conditions must hold. A plugin recorded as "weather.jar" whose file has since been
        // deleted reads as disabled, and so does a file present but never recorded.
        return fileName != null && new File(pluginDir, fileName).isFile();
    }
}
