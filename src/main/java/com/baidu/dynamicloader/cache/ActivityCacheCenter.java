/*
 * Finds and caches the theme resource id a plugin manifest assigns to one of its Activities. The
 * result is memoized per file, class and file time.
 */
package com.baidu.dynamicloader.cache;

import android.content.Context;
import android.content.pm.PackageParser;

import com.baidu.dynamicloader.activity.PluginContext;

import java.io.File;
import java.util.HashMap;

/**
 * 插件 Activity 启动主题的缓存。
 */
public class ActivityCacheCenter {

    private final HashMap<String, Integer> themes = new HashMap<String, Integer>();

    /**
     * 插件清单中给 Activity className 定的主题，没有时取插件 application 的主题，都没有时为 0（默认主题）。
     */
    public synchronized int getDefinedTheme(Context context, String dexPath, String className) {
        // The file's modified time is part of the key, so a replaced plugin gets a fresh lookup.
        // For example, "/p/a.jar/com.a.Main@1000" becomes a different key once the time is 2000.
        String key = dexPath + "/" + className + "@" + new File(dexPath).lastModified();
        Integer theme = themes.get(key);
        if (theme == null) {
            theme = 0;
            PackageParser.Package pkg = PluginContext.getPluginAppInfo(dexPath).getPkg();
            if (pkg != null) {
                theme = pkg.applicationInfo.theme;
                // The loop does not stop at the first match; a matching activity whose theme is 0
                // keeps the application theme.
                for (PackageParser.Activity activity : pkg.activities) {
                    if (activity.className.equals(className) && activity.info.theme != 0) {
                        theme = activity.info.theme;
                    }
                }
            }
            // A result of 0 is cached too, so an unparsable file is not parsed again for the same
            // key.
            themes.put(key, theme);
        }
        return theme;
    }
}
