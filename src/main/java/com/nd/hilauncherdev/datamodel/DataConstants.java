package com.nd.hilauncherdev.datamodel;

import android.os.Environment;

import com.bd.android.mobolauncher.R;

/**
 * 应用在外部存储上的目录。
 * 所有目录都在 BASE_DIR 下；以 "/" 结尾的目录可直接拼接文件名。
 */
public class DataConstants {

    /**
     * 应用的外部存储根目录，与 Context.getExternalFilesDir(null) 同一位置。
     * 类加载时算出，不依赖 Context。
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/" + R.class.getPackage().getName() + "/files";

    /** 插件目录（与 PluginConstant.getPluginDir 同为 myphone/plugin） */
    public static final String PLUGIN_DIR = BASE_DIR + "/myphone/plugin/";

    /** 缓存目录 */
    public static final String CACHE_DIR = BASE_DIR + "/caches/";

    /** 缓存目录（同 CACHE_DIR） */
    public static final String CACHE_PATH = CACHE_DIR;

    /**
     * 分享图片目录。桌面把 share.jpg 写到这里，分享时从 CACHE_DIR / SHARE_IMAGE_DIR 读取，
     * 所以三者是同一目录。
     */
    public static final String shareDir = CACHE_DIR;

    /** 分享图片目录（同 shareDir） */
    public static final String SHARE_IMAGE_DIR = shareDir;

    /** 下载目录 */
    public static final String DOWNLOAD_DIR = BASE_DIR + "/Downloads/";

    /** 主题目录 */
    public static final String THEME_DIR = BASE_DIR + "/Themes/";

    /** 异常配置文件 */
    public static final String EXCEPTION_CONFIG_FILE = BASE_DIR + "/exceptioncfg.txt";
}
