/*
 * Gives a plugin file its own Android Context: resources, assets, theme and classes come from the
 * plugin, and everything else goes to the wrapped host context. Two static caches are keyed by
 * file path, one holding class loaders and one holding parsed manifests. An entry is rebuilt when
 * the file's last-modified time differs from the one stored with it. Callers first get a loader
 * from getApkClassLoader and pass it to the constructor. getPluginAppInfo supplies the parsed
 * manifest to theme lookup, start-class choice and version checks in the other classes.
 */
package com.baidu.dynamicloader.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageParser;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.baidu.dynamicloader.exception.PluginSrcNotFoundException;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 插件的 Context：资源、主题和类都取自插件文件，其余交给宿主的 Context。
 */
public class PluginContext extends ContextWrapper {

    /**
     * 每个插件文件一个 ClassLoader，使同一插件的类在各处是同一个类；文件换过（修改时间变了）就重新建。
     */
    private static final HashMap<String, DexClassLoader> sClassLoaders = new HashMap<String, DexClassLoader>();

    /**
     * The file's last-modified time when its loader in sClassLoaders was built, under the same
     * path key; getApkClassLoader compares it to tell a replaced file from an unchanged one.
     */
    private static final HashMap<String, Long> sClassLoaderTimes = new HashMap<String, Long>();

    /**
     * 解析过的插件清单，同样按文件和修改时间缓存。
     */
    private static final HashMap<String, PluginAppInfo> sAppInfos = new HashMap<String, PluginAppInfo>();

    /**
     * Supplied by the caller and returned by getClassLoader, so code running in this context loads
     * classes from the plugin.
     */
    private final DexClassLoader mClassLoader;

    /**
     * Holds only the plugin's path, so getResources and getAssets expose plugin resources and not
     * the host's.
     */
    private final AssetManager mAssets;

    private final Resources mResources;

    private final int mThemeId;

    /**
     * Built on first getTheme call, then reused.
     */
    private Resources.Theme mTheme;

    /**
     * Built on first getDynamicInflate call, then reused.
     */
    private LayoutInflater mInflater;

    /**
     * @param base 宿主的 Context
     * @param themeId 插件主题，0 为默认主题
     * @param dexPath 插件文件
     * @param pkgName 插件包名
     * @param classLoader 插件的 ClassLoader（getApkClassLoader）
     * @throws PluginSrcNotFoundException 插件文件不存在或其资源读不出
     */
    public PluginContext(Context base, int themeId, String dexPath, String pkgName, DexClassLoader classLoader)
            throws PluginSrcNotFoundException {
        super(base);
        // A null path or a path that is not a regular file fails here, before any AssetManager is
        // created.
        if (dexPath == null || !new File(dexPath).isFile()) {
            throw new PluginSrcNotFoundException(dexPath, pkgName);
        }
        mThemeId = themeId;
        mClassLoader = classLoader;
        mAssets = new AssetManager();
        // A 0 result from addAssetPath is taken as "the plugin's resources could not be added" and
        // reported the same way as a missing file.
        if (mAssets.addAssetPath(dexPath) == 0) {
            throw new PluginSrcNotFoundException(dexPath, pkgName);
        }
        Resources hostResources = base.getResources();
        // Uses the host's display metrics and configuration so that density, locale and
        // orientation qualifiers in the plugin resolve as they would for the host screen.
        mResources = new Resources(mAssets, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
    }

    /**
     * 插件文件的 ClassLoader，同一文件只建一次。parent 为 null 时以系统 ClassLoader 为父，插件看不到宿主的类。
     */
    public static synchronized DexClassLoader getApkClassLoader(String dexPath, String dexOptPath, String libPath,
            ClassLoader parent) {
        // File.lastModified gives 0 for a missing file, so a file that disappears also counts as
        // changed.
        long modified = new File(dexPath).lastModified();
        DexClassLoader loader = sClassLoaders.get(dexPath);
        // On a hit only dexPath and its time are checked; dexOptPath, libPath and parent from this
        // call are ignored. Example: built at time 1000, file replaced at 2000, so a new loader
        // replaces the old one.
        if (loader == null || sClassLoaderTimes.get(dexPath) != modified) {
            loader = new DexClassLoader(dexPath, dexOptPath, libPath,
                    parent != null ? parent : ClassLoader.getSystemClassLoader());
            sClassLoaders.put(dexPath, loader);
            sClassLoaderTimes.put(dexPath, modified);
        }
        return loader;
    }

    /**
     * 插件文件清单（AndroidManifest.xml）的解析结果；文件不存在或无法解析时 getPkg() 为 null。
     */
    public static synchronized PluginAppInfo getPluginAppInfo(String dexPath) {
        // A null path is cached under the null key with time 0 and always yields a null package.
        File file = dexPath == null ? null : new File(dexPath);
        long modified = file == null ? 0 : file.lastModified();
        PluginAppInfo info = sAppInfos.get(dexPath);
        // The stored time also covers failed parses: a file that could not be parsed is not parsed
        // again until its modified time changes.
        if (info == null || info.modified != modified) {
            PackageParser.Package pkg = null;
            if (file != null && file.isFile()) {
                try {
                    // Any parse exception is printed and pkg stays null; the null result is still
                    // cached below.
                    pkg = new PackageParser().parsePackage(file, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            info = new PluginAppInfo(pkg, modified);
            sAppInfos.put(dexPath, info);
        }
        return info;
    }

    /**
     * 在本 Context 中创建视图的 LayoutInflater：布局和视图类都从插件取。
     */
    public LayoutInflater getDynamicInflate() {
        if (mInflater == null) {
            // Cloning the host inflater with this context gives inflated views this context, so
            // layouts, attributes and view classes resolve through the plugin.
            mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
        }
        return mInflater;
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public AssetManager getAssets() {
        return mAssets;
    }

    @Override
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    @Override
    public Resources.Theme getTheme() {
        if (mTheme == null) {
            mTheme = mResources.newTheme();
            // The style id must come from the plugin's resource table, since the theme belongs to
            // mResources; 0 falls back to the platform's base theme.
            mTheme.applyStyle(mThemeId != 0 ? mThemeId : android.R.style.Theme, true);
        }
        return mTheme;
    }

    @Override
    public Object getSystemService(String name) {
        // Without this, LayoutInflater.from(this) would return the host's inflater, and views
        // created in the plugin would see host resources.
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getDynamicInflate();
        }
        return super.getSystemService(name);
    }

    /**
     * 插件文件的清单信息。
     */
    public static class PluginAppInfo {

        private final PackageParser.Package pkg;

        /**
         * File time at parse; getPluginAppInfo compares it with the current time to decide whether
         * to re-parse.
         */
        private final long modified;

        PluginAppInfo(PackageParser.Package pkg, long modified) {
            this.pkg = pkg;
            this.modified = modified;
        }

        public PackageParser.Package getPkg() {
            return pkg;
        }
    }
}
