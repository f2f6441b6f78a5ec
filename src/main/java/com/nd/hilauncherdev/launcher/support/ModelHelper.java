package com.nd.hilauncherdev.launcher.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.theme.loader.ThemeIconLoader;
import com.nd.hilauncherdev.theme.resolver.ThemeComponentResolver;

import java.util.HashMap;

/**
 * 桌面数据的辅助：应用图标位图缓存（按包名），以及由 ResolveInfo 填充应用信息。
 */
public abstract class ModelHelper {

    protected Context context;

    /**
     * Icon bitmaps by package name, filled through putBitmap.
     */
    protected HashMap cache = new HashMap();

    private Bitmap defaultIcon;

    public ModelHelper(Context context) {
        this.context = context;
    }

    public abstract Bitmap getBitmap(String key);

    public abstract void putBitmap(String key, Bitmap bitmap);

    /**
     * 初始化预览图标：标题取应用名，图标取包的图标
     */
    public void initPreviewIcon(AppInfo info, ResolveInfo resolveInfo) {
        info.title = resolveInfo.loadLabel(context.getPackageManager());
        info.icon = loadIcon(info);
    }

    /**
     * The package's cached icon, else the current theme's icon for the activity, else the
     * activity's own icon, which is then cached. Null when the activity is not installed.
     */
    public Bitmap loadIcon(AppInfo info) {
        if (info.componentName == null) {
            return null;
        }
        String packageName = info.componentName.getPackageName();
        Bitmap icon = getBitmap(packageName);
        if (icon == null) {
            try {
                Drawable activityIcon = context.getPackageManager().getActivityIcon(info.componentName);
                String themeKey = ThemeComponentResolver.getInstance()
                        .getThemeName(new Intent().setComponent(info.componentName));
                icon = themeKey == null ? null : ThemeIconLoader.loadThemeIcon(context, themeKey, info);
                if (icon == null) {
                    icon = DrawableConverter.toIconBitmap(activityIcon, context);
                }
                putBitmap(packageName, icon);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return icon;
    }

    /**
     * The icon shown for an app that is not installed: the system's default activity icon.
     */
    public Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = DrawableConverter.toIconBitmap(
                    context.getPackageManager().getDefaultActivityIcon(), context);
        }
        return defaultIcon;
    }

    /**
     * The icon shown for the item when its app is not installed.
     */
    public Bitmap getDefaultIcon(AppInfo info) {
        return getDefaultIcon();
    }

    /**
     * Brings an application item's icon up to date from the cache.
     */
    public void update(AppInfo info) {
        Bitmap icon = loadIcon(info);
        if (icon != null) {
            info.icon = icon;
        }
    }

    /**
     * Refreshes the title from the activity the item's intent resolves to, and the icon unless it
     * is a custom one.
     */
    public void updateAppInfo(AppInfo info, ResolveInfo resolveInfo) {
        info.title = resolveInfo.loadLabel(context.getPackageManager());
        if (!info.customIcon) {
            update(info);
        }
    }

    /**
     * Icons are drawn for the edit menu while the launcher is in edit mode.
     */
    public static boolean isBoxMode(Context context) {
        return context instanceof BaseLauncher && ((BaseLauncher) context).isEditing();
    }
}
