/*
 * Shared constants for plugin loading: intent extra keys, state codes, resource-class name
 * suffixes, and external-storage directories for plugins, widgets and downloads. ManagerUtil
 * writes the KEY_ constants as extras when it builds intents for proxy components.
 */
package com.baidu.dynamicloader.util;

import android.content.Context;
import android.os.Environment;

import com.bd.android.mobolauncher.R;

public class PluginConstant {

    public static final String TYPE_4X2 = "4x2";
    public static final String TYPE_4X1 = "4x1";
    public static final String PREVIEW_PREFIX = "preview_";

    public static final String KEY_PLUGIN_PKG_NAME = "plugin_pkg_name";
    public static final String EXTRA_MAIN_CLASS_NAME = "pluginLoaderActivity.MainClassName";

    /*
     * 标志Intent是否为显式Intent
     */
    public static final String FLAG_IS_EXPLICIT_INTENT = "is_explicit_intent";

	/**
	 * Numeric state codes, with only two values defined here.
	 */
	public static final int STATE_NONE = 6;
	public static final int STATE_FAILED = 7;
	
	public static final String EXTRA_STATE = "state";
	public static final String EXTRA_PROGRESS = "progress";
	public static final String EXTRA_DOWNLOAD_SIZE = "download_size";
	public static final String EXTRA_TOTAL_SIZE = "total_size";
	public static final String EXTRA_IDENTIFICATION = "identification";
	
	/**
	 * Extra names written by ManagerUtil. The paths and class name let the receiving proxy rebuild
	 * the plugin class loader. A true KEY_STOP_MODE asks the proxy service to stop the plugin
	 * service rather than start it.
	 */
	public static final String KEY_DEXPATH = "dexpath";
	public static final String KEY_DEXOPTPATH = "dexoptpath";
	public static final String KEY_LIB_PATH = "libPath";
	public static final String KEY_PKGNAME = "pkgname";
	public static final String KEY_CLASSNAME = "classname";
	public static final String KEY_STOP_MODE = "stopservice";
	
	/**
	 * Suffixes appended to a package name to form nested R class binary names. For example,
	 * "com.example" + R_STRING gives "com.example.R$string".
	 */
	public static final String R_STRING = ".R$string";
	public static final String R_LAYOUT = ".R$layout";
	public static final String R_COLOR = ".R$color";
	public static final String R_ARRAY = ".R$array";
	public static final String R_DIMEN = ".R$dimen";
	public static final String R_DRAWABLE = ".R$drawable";

    /**
     * 获取插件存放的目录
     *
     * @return
     */
    public static String getPluginDir(Context context) {
        // Every directory is the external storage root, a slash, the base_dir string resource, and
        // a fixed subpath. Each one ends in a slash so a file name can be appended directly. For
        // example, with root /sdcard and base_dir "app" this gives "/sdcard/app/myphone/plugin/".
        return Environment.getExternalStorageDirectory() + "/"
                + context.getString(R.string.base_dir) + "/myphone/plugin/";
    }
    
    /**
     * 获取小插件存放的目录
     *
     * @return
     */
    public static String getWidgetPluginDir(Context context) {
        return Environment.getExternalStorageDirectory() + "/"
                + context.getString(R.string.base_dir) + "/myphone/widgets/";
    }
    
    /**
     * Download directories follow the same root and base_dir scheme as the plugin paths, but sit
     * directly under base_dir instead of under myphone.
     */
    public static String getDownloadDir(Context context) {
        return Environment.getExternalStorageDirectory() + "/"
                + context.getString(R.string.base_dir) + "/Downloads/";
    }
    
    public static String getWifiDownloadDir(Context context) {
        return Environment.getExternalStorageDirectory() + "/"
                + context.getString(R.string.base_dir) + "/WifiDownload/";
    }
}
