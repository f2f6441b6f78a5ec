/*
 * Keeps process-wide static state. init stores the application context, the package name and a
 * weak reference to the launcher, and measures a text height. The getters then serve that context,
 * the launcher, its icon cache and fixed feature flags. The context getters return null until init
 * has run, and the settings flags read LauncherSettings on each call.
 */
package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.TypedValue;

import com.nd.hilauncherdev.launcher.BaseLauncherApplication;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.support.ModelHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 全局唯一的应用 Context 与当前桌面（Launcher）的持有者。
 * init 由 Application/Provider 启动时和桌面 onCreate 时调用（LauncherConfig.init 同一时机）。
 */
public class AppContextProvider {

    /** 应用的外部存储根目录 */
    public static final String BASE_DIR = DataConstants.BASE_DIR;

    /** 临时文件目录 */
    public static final String tempDir = DataConstants.BASE_DIR + "/temp";

    /** 应用包名，init 时设置 */
    public static String packageName;

    /** 桌面所在的包名，init 时设置 */
    public static String launcherPackage;

    /** 图标标题的最小行高（像素），init 时按 12sp 字号算出 */
    public static int minTextHeight;

    /** 主题的图标蒙板，未加载时为 null */
    public static Bitmap iconMask;

    /** 主题的图标覆盖层，未加载时为 null */
    public static Bitmap iconOverlayBitmap;

    /**
     * Set from getApplicationContext on every init, so it is never an Activity.
     */
    private static Context appContext;

    /**
     * Weak, so a destroyed launcher can still be collected; getLauncher then returns null.
     */
    private static WeakReference<Launcher> launcher;

    /**
     * 记下应用 Context；传入的是桌面时，同时记为当前桌面。可重复调用。
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        packageName = appContext.getPackageName();
        launcherPackage = packageName;
        // A call with a context that is not a Launcher keeps the launcher recorded earlier.
        if (context instanceof Launcher) {
            launcher = new WeakReference<Launcher>((Launcher) context);
        }
        // Finds the line height of 12sp text at this display's density: getFontMetricsInt(null)
        // returns the font's recommended interline spacing in pixels.
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                appContext.getResources().getDisplayMetrics()));
        minTextHeight = paint.getFontMetricsInt(null);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * getContext, getAppContext and getApplicationContext all return the same field.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    /**
     * 当前桌面，桌面未创建时为 null
     */
    public static Launcher getLauncher() {
        return launcher == null ? null : launcher.get();
    }

    public static Launcher getInstance() {
        return getLauncher();
    }

    /**
     * 应用的 ModelHelper（图标位图缓存）
     */
    public static ModelHelper getModelHelper() {
        // Before init this throws NullPointerException; an application of another type throws
        // ClassCastException.
        return ((BaseLauncherApplication) appContext).getModelHelper();
    }

    public static ModelHelper getBitmapCache() {
        return getModelHelper();
    }

    public static String getRootPath() {
        return DataConstants.BASE_DIR;
    }

    public static String getDataPath() {
        return DataConstants.BASE_DIR;
    }

    /**
     * 大图标模式（设置中的大图标开关）
     */
    public static boolean isLargeIconMode() {
        return LauncherSettings.getInstance().isLargeIconSwitch();
    }

    public static boolean isDockbarEnabled() {
        return LauncherSettings.getInstance().isDockEnabled();
    }

    /**
     * 受限版本（关闭手指特效等功能）。此版本是完整版。
     */
    public static boolean isRestricted() {
        return false;
    }

    public static boolean isChineseLocale() {
        // Compares the language only, so any Chinese region counts.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * 是否显示本地化名称。主题只有中文名和英文名两种，所以即中文环境。
     */
    public static boolean isLocalizedLanguage() {
        return isChineseLocale();
    }

    /**
     * 情景桌面模式。此版本没有情景桌面，主题都以普通方式应用。
     */
    public static boolean isSceneMode() {
        return false;
    }

    /**
     * 默认布局使用通用的快捷应用列表（AppVisibility.defaultQuickApps）。
     * 此版本使用配置的快捷应用列表。
     */
    public static boolean isDefaultLayout() {
        return false;
    }
}
